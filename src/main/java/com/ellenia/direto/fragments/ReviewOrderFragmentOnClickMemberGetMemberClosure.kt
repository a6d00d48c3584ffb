package com.ellenia.direto.fragments

/** The user agreed to give up the progressive loyalty reward: swap it for the member-get-member prize */
internal class ReviewOrderFragmentOnClickMemberGetMemberClosure(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        fragment.applySelectedPromotion(ReviewOrderFragmentOnClickMemberGetMemberClosure2(fragment))
    }
}
