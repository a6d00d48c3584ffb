package com.ellenia.direto.fragments

/** "OK" of the payment error dialog: back to the payment choice */
internal class OnlineCheckoutFragmentShowErrorClosure2(private val fragment: OnlineCheckoutFragment) : () -> Unit {

    override fun invoke() {
        fragment.closeActivity()
    }
}
