package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.CardSelectedFragment

/** The user wants another billing address */
internal object ClearBillingAddressUpdate : (CardSelectedFragment) -> Unit {

    override fun invoke(fragment: CardSelectedFragment) {
        fragment.clearBillingAddress()
    }
}

/** The card was refused by the expiry check: stop the loading */
internal val validateCardUpdate: (CardSelectedFragment) -> Unit = { fragment -> fragment.setLoading(false) }
