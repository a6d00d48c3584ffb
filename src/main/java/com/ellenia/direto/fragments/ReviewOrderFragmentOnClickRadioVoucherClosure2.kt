package com.ellenia.direto.fragments

import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter

/** Applies the voucher already validated, or asks for a code when there is none */
internal class ReviewOrderFragmentOnClickRadioVoucherClosure2(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        val presenter = fragment.reviewPresenter
        if (presenter.voucherResponse?.data?.voucher != null) {
            (fragment.presenter as ReviewOrderPresenterInterface).applyPromotion(ReviewOrderPresenter.Promotion.VOUCHER)
        } else {
            fragment.onClickVoucher()
        }
    }
}
