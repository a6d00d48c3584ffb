package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

/** Labels the offline payment button "pay on takeout" or "pay on delivery" after the selected address */
internal class OnOrOfflinePaymentPresenterSetupAddressListenerClosure2(internal val presenter: OnOrOfflinePaymentPresenter) : Observer<Address> {

    override fun onChanged(address: Address?) {
        if (address?.isTakeout() == true) {
            presenter.withView(OnOrOfflinePaymentPresenterSetupAddressListenerClosure2x1(this))
        } else {
            presenter.withView(OnOrOfflinePaymentPresenterSetupAddressListenerClosure2x2(this))
        }
    }
}
