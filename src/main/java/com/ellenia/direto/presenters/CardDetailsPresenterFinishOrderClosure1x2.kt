/*
 * Closure that starts online checkout on CardDetailsFragment with the PaymentOrder it was built
 * with.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.PaymentOrder

internal class CardDetailsPresenterFinishOrderClosure1x2(private val paymentOrder: PaymentOrder) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.startOnlineCheckout(paymentOrder)
    }
}
