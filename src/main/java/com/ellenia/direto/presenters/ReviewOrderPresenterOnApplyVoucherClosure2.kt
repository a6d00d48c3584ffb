package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Voucher

/** The applied voucher is stored in the cart: tell Flutter and refresh the cart totals */
internal class ReviewOrderPresenterOnApplyVoucherClosure2(
    private val presenter: ReviewOrderPresenter,
    private val voucher: Voucher
) : () -> Unit {

    override fun invoke() {
        presenter.sendVoucherAppliedBroadcast(voucher)
        presenter.onGotPromotion()
    }
}
