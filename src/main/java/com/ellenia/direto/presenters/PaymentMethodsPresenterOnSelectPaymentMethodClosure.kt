/*
 * Moves the payment methods list's selection to methodId, and does nothing while the fragment has
 * no adapter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment

internal class PaymentMethodsPresenterOnSelectPaymentMethodClosure(private val methodId: Long?) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.adapter?.updateSelection(methodId)
    }
}
