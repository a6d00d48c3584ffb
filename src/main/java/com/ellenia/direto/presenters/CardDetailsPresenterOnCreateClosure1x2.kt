package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.entity.Store

/** Offers to save the card when the store allows it */
internal class CardDetailsPresenterOnCreateClosure1x2(private val store: Store?) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.showSaveCardOption(store?.saveCardAvailable == true)
    }
}
