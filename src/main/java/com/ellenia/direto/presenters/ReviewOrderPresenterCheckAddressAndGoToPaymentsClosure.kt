/*
 * Runs the address check that comes before payment. It resets the view and cancels any pending
 * check, then stops with a view action if the address is missing or incomplete. Otherwise it sends
 * the address, with scheduling when available, to saveAddress and passes the result to
 * ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils

internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure(
    internal val presenter: ReviewOrderPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.withView(ResetFragmentAction())

        // Drop a still running address check before starting a new one
        val subscription = presenter.cartSubscription
        if (subscription != null) {
            if (!subscription.isUnsubscribed) {
                subscription.unsubscribe()
            }
        }

        val address = presenter.address
        if (address == null) {
            presenter.withView(ShowAddressMissingAction())
            return
        } else if (address.isIncomplete()) {
            presenter.withView(ShowAddressInvalidAction())
            return
        }

        // Without a store nothing is sent, and the view gets no further action after the reset.
        presenter.store?.let { store ->
            store.storeId.let { storeId ->
                val params: MutableMap<String, Any> = address.toMap("address")
                // The scheduling entry is added only when the cart, its inner cart, the schedule
                // calendar and its formatted value are all non-null; otherwise params hold only
                // the address map.
                presenter.cart?.let { cart ->
                    cart.cart?.scheduleCalendar()?.let {
                        it.formatCalendar()?.let { scheduling ->
                            params.put("scheduling", scheduling)
                        }
                    }
                }

                // The subscription is stored so the next call can cancel it, and takeUntil ends it
                // once the observable from Utils.bind on the lifecycle emits.
                presenter.cartSubscription = presenter.app.webservices.saveAddress(AppSettings.default.brand, storeId, params)
                    .compose(DefaultSchedulers.transformer())
                    .takeUntil(Utils.bind(presenter.lifecycle))
                    .subscribe(ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5(this, address))
            }
        }
    }

}
