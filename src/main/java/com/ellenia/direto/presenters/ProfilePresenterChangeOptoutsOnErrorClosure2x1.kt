/*
 * Runs on the profile view when changing the optouts fails. It logs the error, ends the optouts
 * loading state, and shows the generic network error as a toast.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.kandoSushi.R
import timber.log.Timber

internal class ProfilePresenterChangeOptoutsOnErrorClosure2x1(
    private val subscriber: ProfilePresenterChangeOptoutsClosure2,
    private val error: Throwable?
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        Timber.e(error, "Error loading the e-mail preferences")
        fragment.changeLoadingOptoutsState(false)
        fragment.showToast(fragment.getString(R.string.generic_network_error))
    }
}
