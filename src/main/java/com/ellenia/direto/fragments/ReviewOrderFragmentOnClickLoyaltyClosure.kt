package com.ellenia.direto.fragments

import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.presenters.ReviewOrderPresenter

/** Applies the loyalty reward once the other promotion is removed */
internal class ReviewOrderFragmentOnClickLoyaltyClosure(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        (fragment.presenter as ReviewOrderPresenterInterface).applyPromotion(ReviewOrderPresenter.Promotion.LOYALTY)
    }
}
