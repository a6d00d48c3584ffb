package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.onCredentialRequestDone

// The Facebook user is stored: the login is done
internal class AuthenticationPresenterSaveLoggedUserClosure(private val presenter: AuthenticationPresenter) : () -> Unit {
    override fun invoke() {
        presenter.withView { onCredentialRequestDone() }
    }
}
