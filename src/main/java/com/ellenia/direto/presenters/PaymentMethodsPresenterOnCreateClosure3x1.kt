/*
 * Shows the field errors as a dialog only when the map is non-null and holds at least one entry.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment

internal class PaymentMethodsPresenterOnCreateClosure3x1(private val errors: Map<String, CharSequence>?) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        if (!errors.isNullOrEmpty()) fragment.showErrorDialog(errors)
    }
}
