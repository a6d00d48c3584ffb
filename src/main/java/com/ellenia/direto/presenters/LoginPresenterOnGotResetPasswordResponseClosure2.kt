package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.model.wrapper.ResetPasswordResponse

// The password could not be reset: show the server's reason
internal class LoginPresenterOnGotResetPasswordResponseClosure2(private val response: ResetPasswordResponse) : (LoginFragment) -> Unit {
    override fun invoke(fragment: LoginFragment) {
        fragment.showError(response.message)
        fragment.hideProgress()
        fragment.enableButtons()
    }
}
