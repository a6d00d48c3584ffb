/*
 * Applies the member-get-member promotion through the presenter interface;
 * ReviewOrderFragmentOnClickMemberGetMemberClosure passes this as the callback to
 * applySelectedPromotion.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter

internal class ReviewOrderFragmentOnClickMemberGetMemberClosure2(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        (fragment.presenter as ReviewOrderPresenterInterface).applyPromotion(ReviewOrderPresenter.Promotion.MEMBER_GET_MEMBER)
    }
}
