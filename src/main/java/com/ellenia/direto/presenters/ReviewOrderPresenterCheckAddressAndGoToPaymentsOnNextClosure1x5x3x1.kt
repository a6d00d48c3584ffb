package com.ellenia.direto.presenters

/** The user accepted the new delivery fee: go on to the payment */
internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x3x1(
    private val closure: ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x3
) : () -> Unit {

    override fun invoke() {
        closure.subscriber.goToPayment(closure.address)
    }
}
