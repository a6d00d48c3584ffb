/*
 * Runs a Facebook token login and reacts to the server's answer. processFacebookLogin shows
 * loading, then observes the basic store data through a CachedLiveData, passing the token to a
 * closure object. onGotFacebookLoginResponse saves the user on success and shows an error and logs
 * out of Facebook otherwise. onDestroy cancels any stored subscription.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AuthenticationFragment
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.kandoSushi.R
import com.facebook.login.LoginManager
import rx.Subscription

class AuthenticationPresenter : SimplePresenter<AuthenticationFragment>() {

    private val userRepository by lazy { UserRepository() }
    internal val storeRepository by lazy { StoreRepository() }

    /**
     * Internal, so other code in the module can store the running request here for onDestroy to
     * cancel.
     */
    internal var subscription: Subscription? = null

    /**
     * Lazy, so the store query is created on the first login attempt and then reused.
     */
    private val storeLiveData by lazy {
        storeRepository.findBasicStore()
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy stops late callbacks reaching a torn-down
        // presenter; nulling makes a second call a no-op.
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }

        super.onDestroy()
    }

    fun processFacebookLogin(facebookToken: String) {
        withView { showLoading() }

        CachedLiveData(storeLiveData).observe(this, AuthenticationPresenterProcessFacebookLoginClosure2(this, facebookToken))
    }

    internal fun onGotFacebookLoginResponse(response: LoginResponse) {
        // A data status other than "success" or "fail" takes no action here.
        when (response.statusType) {
            BaseResponseOld.Status.Success -> {
                // The !! calls throw if a successful response lacks data, user, token or access
                // token.
                response.data!!.let {
                    when (it.status) {
                        "success" -> {
                            userRepository.saveLoggedUser(it.user!!, it.token!!.accessToken!!, AuthenticationPresenterSaveLoggedUserClosure(this))
                        }
                        "fail" -> withView(AuthenticationPresenterOnGotFacebookLoginResponseClosure2(response))
                    }
                }
            }
            else -> {
                withView {
                    showError(app.getString(R.string.facebook_log_in_failed))
                }

                // Logging out of Facebook lets the next attempt start from a fresh login.
                LoginManager.getInstance().logOut()
            }
        }
    }

}
