package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Store

// The store was loaded: its cards section only exists when it takes online payments
internal class ProfilePresenterOnCreateClosure1x1(private val store: Store) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        if (store.onlinePaymentAvailable != true) {
            fragment.adapter?.reloadCards(emptyList(), fragment.removeCard)
        }
    }
}
