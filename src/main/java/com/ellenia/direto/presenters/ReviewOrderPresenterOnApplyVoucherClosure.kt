/*
 * Closes the voucher dialog before showing the result. A null message is passed as an empty
 * string, while null restrictions are passed as they are.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/** Shows the voucher that was just validated and applied */
internal class ReviewOrderPresenterOnApplyVoucherClosure(
    private val discount: String,
    private val code: String,
    private val message: String?,
    private val restrictions: String?
) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.dismissVoucherDialog()
        view.showVoucherResult(discount, message.orEmpty(), code, restrictions)
    }
}
