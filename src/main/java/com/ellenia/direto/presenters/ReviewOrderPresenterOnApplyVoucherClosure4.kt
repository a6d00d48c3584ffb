package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Voucher

/** The voucher that doesn't apply yet is kept in the cart: refresh the cart totals */
internal class ReviewOrderPresenterOnApplyVoucherClosure4(
    private val presenter: ReviewOrderPresenter,
    private val voucher: Voucher
) : () -> Unit {

    override fun invoke() {
        presenter.voucherResponse?.data?.voucher = voucher
        presenter.onGotPromotion()
    }
}
