/*
 * Hides the ProfileFragment loading once the password change has finished.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment

internal object ChangePasswordCompletedAction : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.hideLoading()
    }
}
