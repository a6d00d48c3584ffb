package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData

/** The card and its billing address are fine: go to the online checkout */
internal class CardSelectedPresenterFinishOrderClosure(private val formData: OnlinePaymentFormData) : (CardSelectedFragment) -> Unit {

    override fun invoke(fragment: CardSelectedFragment) {
        fragment.startOnlineCheckout(formData)
    }
}
