package com.ellenia.direto.fragments

/** The user agreed to give up the progressive loyalty reward: swap it for the voucher */
internal class ReviewOrderFragmentOnClickRadioVoucherClosure(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        fragment.applySelectedPromotion(ReviewOrderFragmentOnClickRadioVoucherClosure2(fragment))
    }
}
