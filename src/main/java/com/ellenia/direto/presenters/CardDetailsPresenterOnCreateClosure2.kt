package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

/** The delivery address is the billing address unless the user picks another */
internal class CardDetailsPresenterOnCreateClosure2(private val presenter: CardDetailsPresenter) : Observer<Address> {

    override fun onChanged(address: Address?) {
        presenter.lastAddress = address
        if (presenter.sameAsBillingAddress) {
            presenter.address = address
        }
    }
}
