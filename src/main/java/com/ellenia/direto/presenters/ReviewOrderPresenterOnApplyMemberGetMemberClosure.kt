/*
 * Shows the member-get-member discount text on the review-order screen it is run against.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ReviewOrderPresenterOnApplyMemberGetMemberClosure(private val discount: String) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showMemberGetMemberPrize(discount)
    }
}
