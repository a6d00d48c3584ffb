package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.Card

// The card leaves the list at once; it comes back with the reload if the server keeps it
internal class ProfilePresenterRemoveCardClosure(private val card: Card) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.adapter?.removeCard(card)
    }
}
