package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.PaymentOrder

/** The billing address is invalid: ask for another one before paying */
internal class CardSelectedPresenterFinishOrderClosure2(private val payment: PaymentOrder) : (CardSelectedFragment) -> Unit {

    override fun invoke(fragment: CardSelectedFragment) {
        fragment.askBillingAddress()
    }
}
