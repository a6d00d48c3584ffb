/*
 * Hands the list of missing user fields to the payment methods screen through showMissingFields,
 * without filtering it or checking for an empty list.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.model.wrapper.MissingField

internal class PaymentMethodsPresenterShowFillAdditionalUserInfoClosure(private val missingFields: List<MissingField>) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.showMissingFields(missingFields)
    }
}
