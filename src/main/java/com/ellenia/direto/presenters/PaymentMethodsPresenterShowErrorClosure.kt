/*
 * Shows the given field-to-text map as the payment methods error dialog, with no check for an
 * empty map.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment

internal class PaymentMethodsPresenterShowErrorClosure(private val textFields: Map<String, CharSequence>) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.showErrorDialog(textFields)
    }
}
