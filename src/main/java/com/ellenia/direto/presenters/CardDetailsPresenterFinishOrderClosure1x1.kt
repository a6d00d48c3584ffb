package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData

/** The billing address is incomplete: ask for one, then send the card */
internal class CardDetailsPresenterFinishOrderClosure1x1(private val formData: OnlinePaymentFormData) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.isLoading = false
        fragment.askBillingAddress(formData)
    }
}
