/*
 * Sends the login request with the brand, the store's encoded name, the e-mail, the password and a
 * device description. It runs on the default schedulers, and LoginPresenterProcessLoginClosure2x1
 * receives the answer.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils

// The store is known: log in with e-mail and password
class LoginPresenterProcessLoginClosure2 internal constructor(
    internal val presenter: LoginPresenter,
    private val email: String,
    private val password: String
) : () -> Unit {

    override fun invoke() {
        // The app setting wins over the presenter's store; with neither, no request is sent.
        val storeEncoded = AppSettings.default.storeEncoded ?: presenter.basicStore?.encodedName ?: return
        // Cancels a login still in progress, so only the newest request's answer reaches the
        // presenter.
        presenter.loginSubscription?.unsubscribe()
        presenter.loginSubscription = DeliveryApplication.getInstance().webservices
            .login(
                AppSettings.default.brand,
                storeEncoded,
                email,
                password,
                Utils.getDeviceDescription()
            )
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(LoginPresenterProcessLoginClosure2x1(this))
    }
}
