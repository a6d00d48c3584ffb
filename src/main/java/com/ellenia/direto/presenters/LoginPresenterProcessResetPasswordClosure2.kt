/*
 * Sends the password reset request for the e-mail with the brand and the store's encoded name, and
 * an empty string as the last argument. It runs on the default schedulers, and
 * LoginPresenterProcessResetPasswordClosure2x1 receives the answer.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.utils.AppSettings

// The store is known: ask for a new password for the e-mail
class LoginPresenterProcessResetPasswordClosure2 internal constructor(
    internal val presenter: LoginPresenter,
    private val email: String
) : () -> Unit {

    override fun invoke() {
        // Without a store name from the settings or the presenter, nothing is sent.
        val storeEncoded = AppSettings.default.storeEncoded ?: presenter.basicStore?.encodedName ?: return
        presenter.resetPasswordSubscription?.unsubscribe()
        presenter.resetPasswordSubscription = DeliveryApplication.getInstance().webservices
            .resetPassword(AppSettings.default.brand, storeEncoded, email, "")
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(LoginPresenterProcessResetPasswordClosure2x1(this))
    }
}
