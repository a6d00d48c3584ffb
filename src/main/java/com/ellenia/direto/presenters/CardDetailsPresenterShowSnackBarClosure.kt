/*
 * Hands one message string to a CardDetailsFragment, which shows it through showMessage.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardDetailsFragment

internal class CardDetailsPresenterShowSnackBarClosure(private val message: String) : (CardDetailsFragment) -> Unit {

    override fun invoke(fragment: CardDetailsFragment) {
        fragment.showMessage(message)
    }
}
