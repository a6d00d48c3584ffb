package com.ellenia.direto.fragments

/** The user agreed to give up the progressive loyalty reward: unselect every promotion */
internal class ReviewOrderFragmentOnClickLoyaltyClosure2(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        fragment.applySelectedPromotion {}
    }
}
