/*
 * Refills the profile's cards section with the cards and the fragment's removal callback, and is
 * skipped when the fragment has no adapter.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.Card

internal class ProfilePresenterLoadCardsOnNextClosure1x1x1(private val cards: List<Card>) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.adapter?.reloadCards(cards, fragment.removeCard)
    }
}
