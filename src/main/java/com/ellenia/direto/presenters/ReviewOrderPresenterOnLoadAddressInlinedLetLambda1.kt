package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address

/** The delivery fee of the address was fetched again: show the cart with it */
internal class ReviewOrderPresenterOnLoadAddressInlinedLetLambda1(
    private val presenter: ReviewOrderPresenter,
    private val deliveryDate: String?
) : (Address?) -> Unit {

    override fun invoke(address: Address?) {
        address ?: return
        presenter.address = address
        presenter.cart?.cart?.address = address
        presenter.withView(ReviewOrderPresenterOnLoadAddressClosure1x2(address))
        presenter.onSetUpCart()
        presenter.setDeliveryFeeNotes()
    }
}
