/*
 * Shows the cart's totals on the payment methods screen, passing a null cart to showTotals as it
 * is.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.model.entity.wrapper.CartWithItems

internal class PaymentMethodsPresenterOnCreateClosure1x1(private val cart: CartWithItems?) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.showTotals(cart)
    }
}
