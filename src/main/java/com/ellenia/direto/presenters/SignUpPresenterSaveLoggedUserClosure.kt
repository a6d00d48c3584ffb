package com.ellenia.direto.presenters

// The new user and token are stored: the sign-up is done
internal class SignUpPresenterSaveLoggedUserClosure(private val presenter: SignUpPresenter) : () -> Unit {
    override fun invoke() {
        presenter.runOnView { it.onSignUpSuccess(presenter.credential) }
    }
}
