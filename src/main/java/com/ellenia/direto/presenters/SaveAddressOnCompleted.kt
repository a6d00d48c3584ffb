/*
 * Stateless singleton action that hides a profile fragment's loading indicator.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment

internal object SaveAddressOnCompleted : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.hideLoading()
    }
}
