package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

/** The delivery address is offered as the billing address of the card */
internal class CardSelectedPresenterOnCreateClosure2(internal val presenter: CardSelectedPresenter) : Observer<Address> {

    override fun onChanged(address: Address?) {
        presenter.savedAddress = address
        if (presenter.useLastAddress && address != null) {
            presenter.selectedCard.billingAddress = address
        }
        presenter.withView(CardSelectedPresenterOnCreateClosure2x2(this))
    }
}
