/*
 * Sets the voucher state with the message, the code and a true flag, then shows the given discount
 * text on the review-order screen.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Voucher

internal class ReviewOrderPresenterUpdateVoucherClosure3(
    private val discount: String,
    private val code: String,
    private val message: String,
    private val voucher: Voucher
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.setVoucherState(message, code, true)
        view.showVoucherDiscount(discount)
    }
}
