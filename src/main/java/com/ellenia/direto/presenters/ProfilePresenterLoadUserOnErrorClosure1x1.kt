/*
 * Runs against the profile screen when loading the user's info fails. It logs the error through
 * Timber, hides the loading indicator and shows the generic network error toast.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.kandoSushi.R
import timber.log.Timber

internal class ProfilePresenterLoadUserOnErrorClosure1x1(
    private val subscriber: ProfilePresenterLoadUserClosure,
    private val error: Throwable?
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        Timber.e(error, "Error loading the user's info")
        fragment.hideLoading()
        fragment.showToast(fragment.getString(R.string.generic_network_error))
    }
}
