/*
 * Static helpers that build and show the app's modal dialogs through DialogBuilder: an unavailable
 * item, business hours, a redirect to another store, a missing billing address, a closed store,
 * the delivery method and a changed delivery fee. Each helper chooses its title, message and
 * button labels from string resources according to its flags and wires the buttons to the caller's
 * lambdas. Most button handlers dismiss the dialog first and then run the callback; the
 * business-hours schedule button runs its callback and then dismisses. The short overloads of
 * showBusinessHoursDialog and showDeliveryMethodDialog only supply fixed flags to the full
 * versions.
 */
package com.ellenia.direto.helpers

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.BusinessHoursAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.dialog_business_hours.view.*

class DialogHelper {
    companion object {
        /**
         * Created on first use and shared by every helper that records an event.
         */
        val analytics: Analytics by lazy { Analytics() }

        fun showItemUnavailableDialog(
            context: Context,
            message: String
        ) {
            // Turn list markup into line breaks and bullets for the dialog text
            val formattedMessage = TextHelper.firstNonEmpty(message).replace("<ul>".toRegex(), "<br>").replace("</ul>".toRegex(), "<br>").replace("<li>".toRegex(), "<br>  &nbsp&nbsp&nbsp• ").replace("</li>".toRegex(), "")

            // Worked example: "<ul><li>Rice</li></ul>" becomes "<br><br>  &nbsp&nbsp&nbsp•
            // Rice<br>", which the legacy HTML mode then renders as blank lines and an indented
            // bullet.
            DialogBuilder(context)
                .titleResource(R.string.product_unavailable)
                .message(HtmlCompat.fromHtml(formattedMessage, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .positiveOption(R.string.ok, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .show()
        }

        fun showBusinessHoursDialog(
            context: Context,
            businessHours: List<BusinessHour>,
            method: String,
            onScheduleClick: () -> Unit
        ) {
            // Hides the whole schedule section by passing showSchedule false with no title.
            showBusinessHoursDialog(context, businessHours, method, false, null, onScheduleClick)
        }

        fun showBusinessHoursDialog(
            context: Context,
            businessHours: List<BusinessHour>,
            method: String,
            showSchedule: Boolean,
            scheduleTitle: String?,
            onScheduleClick: () -> Unit
        ) {
            // Inflated without a parent because DialogBuilder places the view inside the dialog.
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.dialog_business_hours, null, false)

            dialogView.businessHoursRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            dialogView.businessHoursRecyclerView.adapter = BusinessHoursAdapter(businessHours)

            val scheduleButton = dialogView.scheduleButton

            scheduleButton.applyColor(AppSettings.default.color)

            // Three outcomes. With showSchedule false, the schedule section is hidden. With a null
            // or empty title, the button is shown with the generic scheduling text. With a title
            // such as "Tonight", the button is hidden and the text reports that slot as already
            // scheduled.
            if (showSchedule) {
                if(scheduleTitle.isNullOrEmpty()){
                    scheduleButton.visibility = View.VISIBLE
                    dialogView.scheduleText.text = context.getString(R.string.you_can_schedule_your_order)
                } else {
                    scheduleButton.visibility = View.GONE
                    dialogView.scheduleText.text = context.getString(R.string.order_scheduled_for, scheduleTitle)
                }
            } else {
                dialogView.schedule.visibility = View.GONE
            }

            // The shown dialog is kept so the schedule button's listener can dismiss it.
            val dialog = DialogBuilder(context)
                .titleResource(R.string.business_hour_title)
                .customView(dialogView)
                .setCancelable(true)
                .show()


            // The listener is attached after show(); the event is filed under the caller's method
            // as its category.
            scheduleButton.setOnClickListener {
                analytics.trackEvent(method, "set_schedule_modal")

                onScheduleClick.invoke()
                dialog.dismiss()
            }
        }

        fun showStoreRedirectDialog(
            context: Context,
            storeFriendlyIdentifier: String,
            storeName: String,
            storeId: Long,
            storeColor: String,
            address: Address,
            from: String
        ) {
            DialogBuilder(context, true)
                .titleResource(R.string.store_unavailable_now)
                .message(context.getString(R.string.other_store_can_deliver, storeName))
                .positiveOption(R.string.yes_redirect, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()

                    if (from.isNotEmpty()) {
                        analytics.trackEvent("address", "redirect_to_nearby_location", mapOf("from" to from))
                    } else {
                        analytics.trackEvent("address", "redirect_to_nearby_location")
                    }

                    // The chosen store's identifier is saved before its screen is opened.
                    AppPreferences.instance.putString("last_store_encoded", storeFriendlyIdentifier)

                    val intent = IntentsFactory.createStoreColorIntent(context, storeFriendlyIdentifier, storeId, storeColor, address)

                    context.startActivity(intent)
                })
                .negativeOption(R.string.cancel, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .show()
        }

        fun showBillingAddressNeededDialog(context: Context, onChoose: () -> Unit) {
            DialogBuilder(context)
                .messageResource(R.string.we_need_your_billing_address)
                .positiveOption(R.string.choose_billing_address, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()

                    onChoose.invoke()
                })
                .negativeOption(R.string.cancel, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .show()
        }

        fun showDeliveryNotAvailableDialog(
            context: Context,
            showScheduleOption: Boolean,
            openingTime: String,
            onScheduleOrder: () -> Unit
        ) {
            // Two flags pick one of four messages. For example, showScheduleOption true with a
            // non-empty openingTime gives the "will open at" scheduling text, with openingTime as
            // its format argument.
            val message = if (showScheduleOption) {
                if (openingTime.isEmpty()) {
                    context.resources.getString(R.string.store_closed_with_scheduled_order)
                } else {
                    context.resources.getString(R.string.store_will_open_at_with_scheduled_order, openingTime)
                }
            } else {
                if (openingTime.isEmpty()) {
                    context.resources.getString(R.string.store_closed)
                } else {
                    context.resources.getString(R.string.store_will_open_at, openingTime)
                }
            }

            // Without scheduling, the dialog has a single "come back later" button that only
            // closes it. With scheduling, the positive button becomes "schedule order" and runs
            // onScheduleOrder, and "come back later" moves to the negative slot.
            var negagiveStringTitle: Int? = null
            var confirmOption = R.string.come_back_later
            var onConfirmOptionListener: () -> Unit = {}

            if (showScheduleOption) {
                negagiveStringTitle = R.string.come_back_later
                confirmOption = R.string.schedule_order
                onConfirmOptionListener = onScheduleOrder
            }

            DialogBuilder(context, true).apply {
                titleResource(R.string.store_unavailable_now)
                setMessage(message)
                positiveOption(confirmOption, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    onConfirmOptionListener()
                })
                // A negative button is added only when the scheduling branch set a title for it.
                negagiveStringTitle?.let {
                    negativeOption(it, DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    })
                }
            }.show()
        }

        fun showDeliveryMethodDialog(
            context: Context,
            onDelivery: () -> Unit,
            onTakeout: () -> Unit
        ) {
            // Always offers both delivery and takeout, with the wording for a user who has no
            // saved preference.
            showDeliveryMethodDialog(context, true, false, onDelivery, onTakeout)
        }

        fun showDeliveryMethodDialog(
            context: Context,
            showDeliveryMethod: Boolean,
            hasPreference: Boolean,
            onDelivery: () -> Unit,
            onTakeout: (() -> Unit)?
        ) {
            // These defaults apply when showDeliveryMethod is false. The dialog then only asks for
            // an address, shows a single delivery button, and onTakeout can never run.
            var titleResourceId = R.string.we_need_your_address
            var messageResourceId = R.string.to_proceed_we_need_to_know_your_address
            var negativeStringId: Int? = null

            if (showDeliveryMethod) {
                titleResourceId = R.string.delivery_method
                // hasPreference only changes the message when the delivery method is being asked
                // for.
                messageResourceId = if (hasPreference) {
                    R.string.delivery_method_preference
                } else {
                    R.string.to_proceed_we_need_to_know_your_delivery_method
                }
                negativeStringId = R.string.delivery_method_takeout
            }

            DialogBuilder(context, true).apply {
                titleResource(titleResourceId)
                messageResource(messageResourceId)
                positiveOption(R.string.delivery_method_conventional, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    onDelivery()
                })
                negativeStringId?.let {
                    negativeOption(it, DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // A null onTakeout makes the takeout button simply close the dialog.
                        onTakeout?.invoke()
                    })
                }
            }.show()
        }

        fun showDeliveryFeeHasChangedDialog(
            context: Context,
            message: CharSequence,
            onConfirm: () -> Unit
        ) {
            // onConfirm runs only when the new fee is applied; Cancel just closes the dialog and
            // leaves the decision to the caller.
            DialogBuilder(context, true)
                .titleResource(R.string.delivery_fee_has_changed)
                .message(message)
                .positiveOption(R.string.apply_fee, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()

                    onConfirm.invoke()
                })
                .negativeOption(R.string.cancel, DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .show()
        }
    }
}
