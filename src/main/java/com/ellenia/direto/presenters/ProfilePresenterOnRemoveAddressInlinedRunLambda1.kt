/*
 * Applied to the attached profile screen after the server deleted an address, to drop that
 * address's row from the list.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.model.entity.Address

internal class ProfilePresenterOnRemoveAddressInlinedRunLambda1(private val address: Address) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.removeAddressItem(address)
    }
}
