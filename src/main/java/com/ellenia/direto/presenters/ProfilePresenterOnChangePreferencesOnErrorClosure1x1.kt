/*
 * Runs against the profile screen when saving the e-mail preferences fails. It logs the error and
 * shows the generic network error toast, and it does not touch any loading indicator.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.kandoSushi.R
import timber.log.Timber

internal class ProfilePresenterOnChangePreferencesOnErrorClosure1x1(
    private val subscriber: ProfilePresenterOnChangePreferencesClosure,
    private val error: Throwable?
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        Timber.e(error, "Error saving the e-mail preferences")
        fragment.showToast(fragment.getString(R.string.generic_network_error))
    }
}
