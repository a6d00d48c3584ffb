package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

/** Titles the screen "pay on takeout" or "pay on delivery" after the selected address */
internal class PaymentMethodsPresenterSetupAddressListenerClosure(internal val presenter: PaymentMethodsPresenter) : Observer<Address> {

    override fun onChanged(address: Address?) {
        if (address?.isTakeout() == true) {
            presenter.withView(PaymentMethodsPresenterSetupAddressListenerClosure1x1(this))
        } else {
            presenter.withView(PaymentMethodsPresenterSetupAddressListenerClosure1x2(this))
        }
    }
}
