/*
 * Passes the payment message, which may be null, unchanged to the fragment's showPaymentMessage.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment

internal class PaymentMethodsPresenterOnCreateClosure2x1x1(private val paymentMessage: String?) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.showPaymentMessage(paymentMessage)
    }
}
