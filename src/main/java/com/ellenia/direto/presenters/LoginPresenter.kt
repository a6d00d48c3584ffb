/*
 * Drives the login screen: it validates email and password, waits until a non-null store arrives
 * from StoreRepository's LiveData, then starts a login or reset-password request through separate
 * closure classes whose subscribers report back to onGotLoginResponse and
 * onGotResetPasswordResponse. onCreate must run first, since it creates that LiveData, and
 * onDestroy cancels any held subscriptions.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import com.google.android.gms.auth.api.credentials.Credential
import rx.Subscription
import timber.log.Timber

class LoginPresenter : SimplePresenter<LoginFragment>() {
    private val mStoreRepository: StoreRepository by lazy { StoreRepository() }
    /**
     * Internal so the login subscriber can look up the logged user through it.
     */
    internal val mUserRepository: UserRepository by lazy { UserRepository() }

    /**
     * Set by whenStoreReady to the first non-null store seen for a request.
     */
    internal var basicStore: BasicStoreInterface? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var basicStoreLiveData: LiveData<BasicStore>
    internal var credential: Credential? = null
    /**
     * Held so onDestroy can cancel an in-flight request.
     */
    internal var loginSubscription: Subscription? = null
    internal var resetPasswordSubscription: Subscription? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        basicStoreLiveData = mStoreRepository.findBasicStore()
        basicStoreLiveData.observe(this) {
            runOnView(LoginPresenterOnCreateClosure1x1(it))
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no late response reaches a torn-down presenter.
        loginSubscription?.also {
            it.unsubscribe()
            loginSubscription = null
        }
        resetPasswordSubscription?.also {
            it.unsubscribe()
            resetPasswordSubscription = null
        }
        super.onDestroy()
    }

    fun onLogin(email: String, password: String) {
        // Both checks run first so each field's error is set or cleared on its own; an invalid
        // email with a valid password shows the email error, clears the password one and sends
        // nothing.
        val validEmail = ValidationUtil.isValidEmail(email)
        val validPassword = ValidationUtil.isValidPassword(password)

        if (!validEmail) {
            runOnView {
                it.showEmailError(app.getString(R.string.invalid_email))
            }
        } else {
            runOnView { it.clearEmailError() }
        }

        if (!validPassword) {
            runOnView {
                it.showPasswordError(app.getString(R.string.short_password))
            }
        } else {
            runOnView { it.clearPasswordError() }
        }

        if (validEmail && validPassword) {
            runOnView { it.showProgress() }
            credential = Credential.Builder(email).setPassword(password).build()
            whenStoreReady(LoginPresenterProcessLoginClosure2(this, email, password))
        }
    }

    fun onResetPassword(email: String) {
        if (ValidationUtil.isValidEmail(email)) {
            runOnView { it.showProgress() }
            whenStoreReady(LoginPresenterProcessResetPasswordClosure2(this, email))
        } else {
            runOnView {
                it.activity?.hideKeyboard()
                it.showError(app.getString(R.string.invalid_email))
            }
        }
    }

    // Runs the callback once a loaded store is available, then stops observing.
    private fun whenStoreReady(callback: () -> Unit) {
        // Each call adds a new observer, which LiveData feeds the current value at once if the
        // owner is active; null values are skipped, and on the first non-null store the observer
        // runs the callback and removes itself, so the callback runs once.
        basicStoreLiveData.observe(this, object : Observer<BasicStore> {
            override fun onChanged(store: BasicStore?) {
                if (store != null) {
                    basicStore = store
                    callback()
                    basicStoreLiveData.removeObserver(this)
                }
            }
        })
    }

    internal fun onGotLoginResponse(response: LoginResponse) {
        // Only Fail and Error count as failure; any other status, such as Success, goes on to save
        // the user and access token.
        if (response.statusType == BaseResponseOld.Status.Fail || response.statusType == BaseResponseOld.Status.Error) {
            runOnView {
                it.showError(app.getString(R.string.log_in_failed))
                it.hideProgress()
                it.enableButtons()
            }
            return
        }
        val user = response.data!!.user!!
        val token = response.data!!.token!!
        mUserRepository.saveLoggedUser(user, token.accessToken!!, callback = LoginPresenterSaveLoggedUserClosure(this))
    }

    internal fun onGotResetPasswordResponse(response: ResetPasswordResponse) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            runOnView {
                it.finishResetPassword()
            }
        } else {
            // A non-empty server message goes to its own closure; an empty one is logged with a
            // fresh Throwable and shown as the generic error.
            if (response.message.isNotEmpty()) {
                runOnView(LoginPresenterOnGotResetPasswordResponseClosure2(response))
            } else {
                Timber.e(Throwable(), "Error trying to reset password")
                runOnView {
                    it.showError(app.getString(R.string.generic_error))
                    it.hideProgress()
                    it.enableButtons()
                }
            }
        }
    }

    companion object
}
