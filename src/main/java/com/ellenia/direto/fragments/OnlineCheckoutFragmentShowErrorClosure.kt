package com.ellenia.direto.fragments

/** "Apply fee" of the fee-changed dialog: refresh the delivery fee and try the checkout again */
internal class OnlineCheckoutFragmentShowErrorClosure(private val fragment: OnlineCheckoutFragment) : () -> Unit {

    override fun invoke() {
        fragment.refreshDeliveryFee()
    }
}
