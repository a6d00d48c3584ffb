/*
 * Tells the payment methods screen that the order was placed, handing it the new order's id.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment

internal class PaymentMethodsPresenterShowCheckoutDoneClosure(private val orderId: Long) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.showCheckoutDone(orderId)
    }
}
