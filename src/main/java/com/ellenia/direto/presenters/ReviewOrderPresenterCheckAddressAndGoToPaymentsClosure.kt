package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.toScheduleString
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils

internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure(
    internal val presenter: ReviewOrderPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.withView(ResetFragmentAction())

        // Drop a still running address check before starting a new one
        val subscription = presenter.addressSubscription
        if (subscription != null) {
            if (!subscription.isUnsubscribed) {
                subscription.unsubscribe()
            }
        }

        val address = presenter.selectedAddress
        if (address == null) {
            presenter.withView(ShowAddressMissingAction())
            return
        } else if (address.isInvalid()) {
            presenter.withView(ShowAddressInvalidAction())
            return
        }

        presenter.store?.let { store ->
            store.id?.let { storeId ->
                val params: MutableMap<String, Any> = address.toParams("address")
                presenter.cartWithItems?.let { cart ->
                    cart.cart?.scheduleCalendar()?.let {
                        it.toScheduleString()?.let { scheduling ->
                            params.put("scheduling", scheduling)
                        }
                    }
                }

                presenter.addressSubscription = presenter.app.webservices.saveAddress(AppSettings.default.brand, storeId, params)
                    .compose(DefaultSchedulers.transformer())
                    .b(Utils.bind(presenter.lifecycle))
                    .subscribe(ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5(this, address))
            }
        }
    }

}
