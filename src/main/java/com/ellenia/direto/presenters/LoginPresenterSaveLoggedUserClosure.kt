package com.ellenia.direto.presenters

// The user and token are stored: the login is done
internal class LoginPresenterSaveLoggedUserClosure(private val presenter: LoginPresenter) : () -> Unit {
    override fun invoke() {
        presenter.runOnView { it.onLoginSuccess(presenter.credential) }
    }
}
