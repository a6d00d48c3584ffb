/*
 * Sign-up contract taking the form's raw strings, both password entries, and whether the terms
 * were accepted.
 */
package com.ellenia.direto.interfaces.presenters

interface SignUpPresenterInterface {
    fun signUp(
        name: String,
        document: String,
        email: String,
        birthday: String,
        telephone: String,
        password: String,
        repeatPassword: String,
        acceptedTerms: Boolean
    )
}
