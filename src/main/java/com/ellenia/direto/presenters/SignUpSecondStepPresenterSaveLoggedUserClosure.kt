package com.ellenia.direto.presenters

// The completed user is stored: the second step returns OK to the login screen
internal class SignUpSecondStepPresenterSaveLoggedUserClosure(private val presenter: SignUpSecondStepPresenter) : () -> Unit {
    override fun invoke() {
        presenter.withFragment { fragment -> fragment.finishWithResult() }
    }
}
