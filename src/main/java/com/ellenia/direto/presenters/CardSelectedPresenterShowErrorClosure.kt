/*
 * Shows one error text on a CardSelectedFragment through its showError method.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardSelectedFragment

internal class CardSelectedPresenterShowErrorClosure(private val content: CharSequence) : (CardSelectedFragment) -> Unit {

    override fun invoke(fragment: CardSelectedFragment) {
        fragment.showError(content)
    }
}
