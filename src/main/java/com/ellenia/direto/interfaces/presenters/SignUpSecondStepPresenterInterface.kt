/*
 * Completes a login with nullable profile fields and the terms flag.
 */
package com.ellenia.direto.interfaces.presenters

interface SignUpSecondStepPresenterInterface {
    fun onFinishLogin(email: String?, telephone: String?, document: String?, birthDate: String?, termsAccepted: Boolean)
}
