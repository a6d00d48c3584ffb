package com.ellenia.direto.presenters

/** Runs once the cart is loaded after the address: business hours of the delivery date, totals and fee notes */
internal class ReviewOrderPresenterOnLoadAddressInlinedLetLambda2(
    private val presenter: ReviewOrderPresenter,
    private val deliveryDate: String?
) : () -> Unit {

    override fun invoke() {
        presenter.requestBusinessHours(deliveryDate)
        presenter.onSetUpCart()
        presenter.setDeliveryFeeNotes()
    }
}
