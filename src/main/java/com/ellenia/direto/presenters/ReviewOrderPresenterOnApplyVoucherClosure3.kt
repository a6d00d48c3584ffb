package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/** The voucher is valid but this cart doesn't qualify for it */
internal class ReviewOrderPresenterOnApplyVoucherClosure3(
    private val code: String,
    private val message: String?
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.dismissVoucherDialog()
        view.setVoucherState(message.orEmpty(), code, false)
        view.showSnackbar(message.orEmpty())
    }
}
