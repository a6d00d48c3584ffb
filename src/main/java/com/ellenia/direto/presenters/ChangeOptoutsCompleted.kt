/*
 * Turns off the ProfileFragment optouts loading state once the change finishes.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment

internal object ChangeOptoutsCompleted : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.changeLoadingOptoutsState(false)
    }
}
