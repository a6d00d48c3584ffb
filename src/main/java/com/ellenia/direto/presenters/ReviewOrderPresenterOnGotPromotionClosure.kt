package com.ellenia.direto.presenters

/** Runs once the cart is loaded after a promotion changed */
internal class ReviewOrderPresenterOnGotPromotionClosure(
    private val presenter: ReviewOrderPresenter,
    private val storeId: Long
) : () -> Unit {

    override fun invoke() {
        if (presenter.store?.storeId != storeId) return
        presenter.onSetUpCart()
        presenter.updateVoucher()
    }
}
