/*
 * Receives the login response stream and forwards each event to the presenter held by the wrapped
 * closure object.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.kandoSushi.R
import com.facebook.login.LoginManager
import rx.Subscriber

class AuthenticationPresenterProcessFacebookLoginClosure2x1 internal constructor(
        private val observer: AuthenticationPresenterProcessFacebookLoginClosure2
) : Subscriber<LoginResponse>() {

    override fun onNext(response: LoginResponse) {
        observer.presenter.onGotFacebookLoginResponse(response)
    }

    override fun onCompleted() {
        // Loading is hidden only on completion, not after each response.
        observer.presenter.withView { hideLoading() }
    }

    /**
     * RxJava does not call onCompleted after onError, so loading is hidden here too.
     */
    override fun onError(error: Throwable?) {
        observer.presenter.withView {
            showError(observer.presenter.app.getString(R.string.generic_network_error))
        }

        observer.presenter.withView { hideLoading() }

        LoginManager.getInstance().logOut()
    }

}
