/*
 * Subscriber for the reset-password request: each response goes to onGotResetPasswordResponse, and
 * a failed request shows the network error, hides progress and re-enables the buttons.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.kandoSushi.R
import rx.Subscriber

class LoginPresenterProcessResetPasswordClosure2x1(private val outer: LoginPresenterProcessResetPasswordClosure2) :
    Subscriber<ResetPasswordResponse>() {
    override fun onNext(response: ResetPasswordResponse) {
        outer.presenter.onGotResetPasswordResponse(response)
    }

    override fun onCompleted() {
        // Runs after a completed request whatever the response status was, so progress is hidden
        // after success as well as after a reported failure.
        outer.presenter.runOnView { it.hideProgress() }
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
