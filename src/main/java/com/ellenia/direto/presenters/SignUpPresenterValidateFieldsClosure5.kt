/*
 * Function object that, given the sign-up fragment, fetches the invalid document message from the
 * presenter's app and sets it as the document error.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.kandoSushi.R

class SignUpPresenterValidateFieldsClosure5(private val presenter: SignUpPresenter) : (SignUpFragment) -> Unit {
    override fun invoke(fragment: SignUpFragment) {
        val app = presenter.app
        val string = app.getString(R.string.invalid_document)
        fragment.setDocumentError(string)
    }
}
