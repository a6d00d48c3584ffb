/*
 * Updates the store screen's last-order footer for one order each time it is invoked with the
 * fragment. A null order hides the footer at once through the fragment's companion helper. A
 * non-null order gets the footer made visible with its id and summary. It then picks the status
 * icon, colours and click listener from the order's status. Done orders are styled green and then
 * hidden after a delay; canceled or rejected ones are styled red. The footer views are reached
 * through synthetic view accessors, so it has to run while the fragment's layout is inflated.
 */
package com.ellenia.direto.presenters

import android.view.View
import androidx.core.content.ContextCompat
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.fragments.StoreParentFragmentSetUpLastOrderStatusClosure
import com.ellenia.direto.fragments.StoreParentFragmentSetUpLastOrderStatusClosure2
import com.ellenia.direto.fragments.StoreParentFragmentSetUpLastOrderStatusClosure3
import com.ellenia.direto.fragments.StoreParentFragmentSetUpLastOrderStatusClosure4
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder.StatusType
import com.ellenia.direto.model.entity.Order
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_store_parent.*

internal class StoreParentPresenterSetupLastOrderClosure1x1(private val order: Order?) : (StoreParentFragment) -> Unit {

    // Fulfils the function type, so the instance is called like a lambda with the fragment; all
    // results are side effects on the fragment's footer views.
    override fun invoke(fragment: StoreParentFragment) {
        // A non-null order is drawn only when the footer is not GONE or its status is outside
        // Order.footerStatuses(). For example, a GONE footer with a status in that list leaves
        // everything untouched.
        order?.let { onGetOrderSuccess ->
            if (fragment.last_order_footer.visibility != View.GONE || !Order.footerStatuses().contains(onGetOrderSuccess.status())) {
                fragment.last_order_footer.visibility = View.VISIBLE
                // If the order has no id, the footer stays visible with whatever text, icon and
                // listener it already had.
                onGetOrderSuccess.id?.let { orderId ->
                    val orderOrderFooterText =
                            "#$orderId " +
                                    "- ${onGetOrderSuccess.summary()}"
                    // For example, id 42 with summary S gives the text "#42 - S".
                    fragment.last_order_footer_text.text = orderOrderFooterText

                    // Each handled status installs its own listener class carrying the order id.
                    // Statuses reaching the empty else branch keep the previous icon and listener.
                    when (onGetOrderSuccess.status()) {
                        StatusType.Waiting, StatusType.Hidden, StatusType.Scheduled -> {
                            // Waiting, hidden and scheduled orders all share the clock icon and
                            // the same listener.
                            fragment.last_order_footer_status_icon.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_clock))
                            fragment.last_order_footer.setOnClickListener(
                                    StoreParentFragmentSetUpLastOrderStatusClosure(fragment, orderId)
                            )
                        }
                        StatusType.Approved -> {
                            fragment.last_order_footer_status_icon.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_fire))
                            fragment.last_order_footer.setOnClickListener(
                                    StoreParentFragmentSetUpLastOrderStatusClosure2(fragment, orderId)
                            )
                        }
                        StatusType.InTransit -> {
                            // pickup is nullable and compared with true, so both null and false
                            // show the motorcycle icon.
                            if (onGetOrderSuccess.pickup == true) {
                                fragment.last_order_footer_status_icon.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_store_status))
                            } else {
                                fragment.last_order_footer_status_icon.setImageDrawable(fragment.resources.getDrawable(R.drawable.ic_motorcycle))
                            }

                            fragment.last_order_footer.setOnClickListener(
                                    StoreParentFragmentSetUpLastOrderStatusClosure3(fragment, orderId)
                            )
                        }
                        // Order rejected or canceled state
                        StatusType.Canceled, StatusType.Rejected -> {
                            // Nothing in this branch runs without a context. If the arrow drawable
                            // cannot be loaded, the return@let also skips all styling and the
                            // listener, so the footer is never left half red.
                            fragment.context?.let { safeContext ->

                                val arrowUp = ContextCompat.getDrawable(safeContext, R.drawable.ic_arrow_up)
                                        ?: return@let

                                // The red colour goes through the applyColor extension, and the
                                // text and arrow are switched to white to stay readable on it.
                                fragment.last_order_footer.applyColor(
                                        ContextCompat.getColor(safeContext, R.color.red)
                                )

                                // This icon is set from the resource without tinting, unlike the
                                // Done branch, which tints its check icon white.
                                fragment.last_order_footer_status_icon.setImageResource(R.drawable.ic_info_white_24dp)

                                fragment.last_order_footer_text.setTextColor(
                                        ContextCompat.getColor(
                                                safeContext, R.color.white
                                        )
                                )

                                fragment.last_order_arrow.setImageDrawable(
                                        DrawableHelper.tint(
                                                arrowUp,
                                                ContextCompat.getColor(safeContext, R.color.white)
                                        )
                                )

                                fragment.last_order_footer.setOnClickListener(
                                        StoreParentFragmentSetUpLastOrderStatusClosure4(fragment, orderId)
                                )
                            }
                        }
                        StatusType.Done -> {
                            // Both drawables are resolved before any view changes, so a missing
                            // one leaves the footer in its previous style.
                            fragment.context?.let { safeContext ->

                                val checkCircle = ContextCompat.getDrawable(safeContext, R.drawable.ic_check_circle)
                                        ?: return@let

                                val arrowUp = ContextCompat.getDrawable(safeContext, R.drawable.ic_arrow_up)
                                        ?: return@let

                                // No click listener is set for Done, so the footer keeps whichever
                                // listener an earlier call installed until it is hidden.
                                fragment.last_order_footer.applyColor(
                                        ContextCompat.getColor(safeContext, R.color.light_green)
                                )

                                fragment.last_order_footer_status_icon.setImageDrawable(
                                        DrawableHelper.tint(
                                                checkCircle,
                                                ContextCompat.getColor(safeContext, R.color.white)
                                        )
                                )

                                fragment.last_order_footer_text.setTextColor(
                                        ContextCompat.getColor(
                                                safeContext, R.color.white
                                        )
                                )

                                fragment.last_order_arrow.setImageDrawable(
                                        DrawableHelper.tint(
                                                arrowUp,
                                                ContextCompat.getColor(safeContext, R.color.white)
                                        )
                                )

                                // Hide the footer after a short delay once the order is done
                                fragment.hideLastOrderFooter(1000L)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        } ?: StoreParentFragment.hideLastOrderFooterImmediately(fragment)
    }
}
