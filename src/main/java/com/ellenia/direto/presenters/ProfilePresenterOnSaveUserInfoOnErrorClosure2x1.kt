/*
 * Runs against the profile screen when saving the user info fails. It logs the error and shows the
 * generic error toast rather than the network one.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.kandoSushi.R
import timber.log.Timber

internal class ProfilePresenterOnSaveUserInfoOnErrorClosure2x1(
    private val subscriber: ProfilePresenterOnSaveUserInfoClosure2,
    private val error: Throwable?
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        Timber.e(error, "Error saving the user info")
        fragment.showToast(fragment.getString(R.string.generic_error))
    }
}
