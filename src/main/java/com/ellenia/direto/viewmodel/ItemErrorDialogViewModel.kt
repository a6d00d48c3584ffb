/*
 * Builds the texts of an item error dialog from an ItemErrorData.ViewModel parcelable stored in
 * the saved-state bundle. onActivityCreated reads that data and picks an ActionType. From the type
 * and the store flags it derives the title, hint, action title, recommendation and footer button
 * text. It then posts them together as one ItemErrorData.View on viewLiveData. When the data is
 * missing, the type falls back to None and every flag to false.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.extensions.setBold
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.kandoSushi.R

class ItemErrorDialogViewModel : BaseViewModel() {
    val viewLiveData = MutableLiveData<ItemErrorData.View>()

    /**
     * Selects which set of texts the dialog gets. None is also used when no saved data is found.
     */
    enum class ActionType {
        SetAddress,
        SetSchedule,
        SeeBusinessHours,
        ItemUnavailable,
        None,
    }

    @Suppress("ComplexMethod")
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // A null bundle or a missing entry leaves model null, so each value below takes its
        // default: None, false, null or an empty description.
        val model = savedInstanceState?.getParcelable<ItemErrorData.ViewModel>(KEY_VIEW_MODEL_DATA)
        val actionType = model?.actionType ?: ActionType.None
        val storeIsOpen = model?.storeIsOpen ?: false
        val nextBusinessHour = model?.nextBusinessHour
        val storeAddress = model?.storeAddress
        val canSchedule = model?.canSchedule ?: false
        val hasTakeout = model?.hasTakeout ?: false
        val description: CharSequence = model?.description ?: ""

        // SetSchedule has two titles. An open store gets the scheduled-orders-only title, and a
        // closed store gets the closed title.
        val title = when (actionType) {
            ActionType.SetAddress -> app.resources.getString(R.string.we_need_your_address_to_verify_if_we_can_deliver_your_order)
            ActionType.SetSchedule -> {
                when (storeIsOpen) {
                    true -> app.resources.getString(R.string.we_are_only_accepting_scheduled_orders)
                    else -> app.resources.getString(R.string.our_store_is_closed_at_the_moment)
                }
            }
            ActionType.SeeBusinessHours -> app.resources.getString(R.string.our_store_is_closed_at_the_moment)
            ActionType.ItemUnavailable -> app.resources.getString(R.string.item_unavailable_at_the_moment)
            ActionType.None -> app.resources.getString(R.string.we_are_not_attending_at_the_moment)
        }

        // The hint is a CharSequence rather than a String because the store address and the
        // opening time are bold spans joined by TextUtils.concat.
        val hint = when (actionType) {
            ActionType.SetAddress -> TextUtils.concat(
                app.resources.getString(R.string.our_store_is_in),
                "\n",
                storeAddress?.setBold()
            )
            ActionType.SetSchedule -> {
                when (storeIsOpen) {
                    true -> app.resources.getString(R.string.our_store_only_work_with_scheduled_orders_you_need_to_schedule_to_order)
                    else -> app.resources.getString(R.string.do_not_worry_you_can_schedule_your_order_for_later)
                }
            }
            ActionType.SeeBusinessHours -> {
                // A null or empty nextBusinessHour drops the bold opening-time line and keeps only
                // the browse-products sentence. With a value, it is formatted into we_will_open_at
                // and bolded.
                when (nextBusinessHour.isNullOrEmpty()) {
                    true -> app.resources.getString(R.string.but_in_the_meantime_now_feel_free_to_check_our_products)
                    else -> {
                        TextUtils.concat(
                            app.resources.getString(R.string.we_will_open_at, nextBusinessHour).setBold(),
                            "\n",
                            app.resources.getString(R.string.but_in_the_meantime_now_feel_free_to_check_our_products)
                        )
                    }
                }
            }
            ActionType.ItemUnavailable -> {
                when (canSchedule) {
                    true -> app.resources.getString(R.string.do_not_worry_you_can_schedule_your_order_for_later)
                    else -> app.resources.getString(R.string.do_not_worry_you_can_still_check_our_products)
                }
            }
            ActionType.None -> app.resources.getString(R.string.do_not_worry_you_can_still_check_our_products)
        }

        // None and ItemUnavailable without canSchedule leave the action label empty.
        // ItemUnavailable with canSchedule reuses the schedule_order label.
        val actionTitle = when (actionType) {
            ActionType.SetAddress -> app.resources.getString(R.string.inform_address)
            ActionType.SetSchedule -> app.resources.getString(R.string.schedule_order)
            ActionType.SeeBusinessHours -> app.resources.getString(R.string.see_business_hours)
            ActionType.ItemUnavailable -> if (canSchedule) app.resources.getString(R.string.schedule_order) else ""
            else -> ""
        }

        // The takeout suggestion appears only for SetAddress when the store has takeout. Every
        // other case gets an empty string.
        val recommendation = if (actionType == ActionType.SetAddress && hasTakeout) {
            app.resources.getString(R.string.prefer_takeout)
        } else ""

        // ItemUnavailable follows canSchedule here just as actionTitle does. A schedule action
        // pairs with not_now, and no action pairs with ok_got_it.
        val footerButtonText = when (actionType) {
            ActionType.None,
            ActionType.SeeBusinessHours -> app.resources.getString(R.string.ok_got_it)
            ActionType.SetAddress,
            ActionType.SetSchedule -> app.resources.getString(R.string.not_now)
            ActionType.ItemUnavailable -> if (canSchedule) {
                app.resources.getString(R.string.not_now)
            } else {
                app.resources.getString(R.string.ok_got_it)
            }
        }

        // postValue delivers the View on the main thread, so observers receive it after this call
        // rather than during it.
        viewLiveData.postValue(
            ItemErrorData.View(
                title,
                hint,
                description,
                actionTitle,
                recommendation,
                footerButtonText,
                actionType
            )
        )
    }

    companion object {
        /**
         * Bundle key under which the dialog's ItemErrorData.ViewModel is read from
         * savedInstanceState.
         */
        private const val KEY_VIEW_MODEL_DATA = "view_model_data"
    }
}
