/*
 * Subscriber for the login request: each response goes to the presenter's onGotLoginResponse, and
 * a failed request shows the network error, hides progress and re-enables the buttons.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.kandoSushi.R
import rx.Subscriber

class LoginPresenterProcessLoginClosure2x1(internal val outer: LoginPresenterProcessLoginClosure2) :
    Subscriber<LoginResponse>() {

    override fun onNext(response: LoginResponse) {
        outer.presenter.onGotLoginResponse(response)
    }

    override fun onCompleted() {
        // On completion the logged user is observed with the presenter as owner, passing this
        // subscriber to the next closure.
        outer.presenter.mUserRepository.findLoggedUser()
            .observe(outer.presenter, LoginPresenterProcessLoginOnCompletedClosure2x1x1(this))
    }

    override fun onError(error: Throwable) {
        outer.presenter.runOnView {
            it.showError(outer.presenter.app.getString(R.string.generic_network_error))
        }
        outer.presenter.runOnView {
            it.hideProgress()
            it.enableButtons()
        }
    }
}
