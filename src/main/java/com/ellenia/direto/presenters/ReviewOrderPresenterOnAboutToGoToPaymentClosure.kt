package com.ellenia.direto.presenters

/**
 * Checks before the payment: a closed store without a schedule asks for one, an active promotion without
 * discount asks for confirmation, otherwise it goes on to login and payment.
 */
class ReviewOrderPresenterOnAboutToGoToPaymentClosure(
    private val presenter: ReviewOrderPresenter,
    private val paymentPreference: Int
) : () -> Unit {

    override fun invoke() {
        presenter.withView { view -> view.mPaymentPreference = paymentPreference }

        val store = presenter.store
        val isOpenNow = store?.isOpenNow == true
        if (!isOpenNow && !presenter.hasScheduledDelivery() && presenter.hasAvailableBusinessHour()) {
            presenter.withView(ReviewOrderPresenterOnAboutToGoToPaymentClosure1x1)
            return
        }

        if (presenter.hasPromotionWithoutDiscount()) {
            presenter.withView(ReviewOrderPresenterOnAboutToGoToPaymentClosure1x4)
            return
        }

        presenter.withView { view -> view.checkLoginAndOpenCart() }
    }
}
