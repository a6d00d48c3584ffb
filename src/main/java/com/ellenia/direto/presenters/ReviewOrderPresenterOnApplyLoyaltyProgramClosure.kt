/*
 * Shows the applied loyalty prize text on the review-order screen it is run against.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

internal class ReviewOrderPresenterOnApplyLoyaltyProgramClosure(private val prize: String) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showLoyaltyApplied(prize)
    }
}
