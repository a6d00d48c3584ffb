package com.ellenia.direto.presenters

/** The promotion is stored in the cart: refresh the cart totals */
internal class ReviewOrderPresenterOnGotLoyaltyProgramClosure2(private val presenter: ReviewOrderPresenter) : () -> Unit {

    override fun invoke() {
        presenter.onGotPromotion()
    }
}
