/*
 * Reports a failed login to the fragment's activity, which must implement LoginActivityInterface.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ProfileFragment
import com.ellenia.direto.interfaces.LoginActivityInterface

internal object ProfilePresenterLogoutClosure : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        (fragment.activity as LoginActivityInterface).onLoginFailed()
    }

}
