package com.ellenia.direto.fragments

/** The user accepted the new delivery fee: go on */
class ReviewOrderFragmentShowDeliveryFeeHasChangedClosure(private val onConfirm: () -> Unit) : () -> Unit {

    override fun invoke() {
        onConfirm()
    }
}
