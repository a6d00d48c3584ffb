/*
 * Closure that passes the accepted card brand list, null included, to
 * CardDetailsFragment.showAcceptedBrands.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.model.wrapper.CardBrandResponse

internal class CardDetailsPresenterOnCreateClosure3x1(private val brands: List<CardBrandResponse.Data>?) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.showAcceptedBrands(brands)
    }
}
