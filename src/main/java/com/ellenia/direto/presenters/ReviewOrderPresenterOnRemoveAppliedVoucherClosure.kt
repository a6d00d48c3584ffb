package com.ellenia.direto.presenters

/** Takes the voucher out of the cart, then runs what the caller wanted to do next */
internal class ReviewOrderPresenterOnRemoveAppliedVoucherClosure(
    private val presenter: ReviewOrderPresenter,
    private val storeId: Long,
    private val onRemoveApplied: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        presenter.cartRepository.removeVoucher(storeId) {
            presenter.withView { view -> view.resetVoucher() }
            presenter.onGotPromotion()
            onRemoveApplied?.invoke()
        }
    }
}
