package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.model.wrapper.ResetPasswordResponse

// The password could not be reset: show the server's reason
internal class SignUpPresenterOnGotResetPasswordResponseClosure2(private val response: ResetPasswordResponse) : (SignUpFragment) -> Unit {
    override fun invoke(fragment: SignUpFragment) {
        fragment.showError(response.message)
    }
}
