/*
 * Runs against the profile screen when saving an address fails. It logs the error, hides the
 * loading indicator and shows the generic network error toast.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.kandoSushi.R
import timber.log.Timber

internal class ProfilePresenterSaveAddressOnErrorClosure1x1(
    private val subscriber: ProfilePresenterSaveAddressClosure,
    private val error: Throwable?
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        Timber.e(error, "Error saving the address")
        fragment.hideLoading()
        fragment.showToast(fragment.getString(R.string.generic_network_error))
    }
}
