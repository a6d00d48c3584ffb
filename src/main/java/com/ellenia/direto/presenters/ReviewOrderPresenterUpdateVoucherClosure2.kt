/*
 * Sets the voucher state with the message, the code and a false flag, then hides the voucher
 * discount on the review-order screen.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/** The voucher in the cart no longer applies */
internal class ReviewOrderPresenterUpdateVoucherClosure2(
    private val code: String,
    private val message: String
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.setVoucherState(message, code, false)
        view.hideVoucherDiscount()
    }
}
