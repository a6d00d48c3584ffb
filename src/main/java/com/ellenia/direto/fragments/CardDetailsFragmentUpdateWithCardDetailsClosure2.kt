package com.ellenia.direto.fragments

/** Runs once the card drawing shows every field: the card can be sent */
class CardDetailsFragmentUpdateWithCardDetailsClosure2(private val fragment: CardDetailsFragment) : Runnable {

    override fun run() {
        if (fragment.isAdded) fragment.onCardDetailsFilled()
    }
}
