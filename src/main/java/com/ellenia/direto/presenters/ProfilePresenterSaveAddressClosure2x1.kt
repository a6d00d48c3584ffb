package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address

// The address was stored: show it as the selected one
internal class ProfilePresenterSaveAddressClosure2x1(private val address: Address) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.addAddressItem(address)
    }
}
