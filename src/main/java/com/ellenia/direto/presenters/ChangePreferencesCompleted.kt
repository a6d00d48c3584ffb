/*
 * Turns off the ProfileFragment optouts loading state after a preferences change.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment

internal object ChangePreferencesCompleted : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.changeLoadingOptoutsState(false)
    }
}
