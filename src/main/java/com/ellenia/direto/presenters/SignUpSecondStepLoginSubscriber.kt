/*
 * Relays the second-step login request back to its presenter. Each emitted response goes to
 * onGotResponse, completion hides the loading state, and an error marks the login as failed and
 * shows the generic error message.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.kandoSushi.R
import rx.Subscriber

class SignUpSecondStepLoginSubscriber(private val presenter: SignUpSecondStepPresenter) : Subscriber<LoginResponse>() {
    override fun onNext(t: LoginResponse) {
        presenter.onGotResponse(t)
    }

    override fun onCompleted() {
        presenter.withFragment { fragment -> fragment.hideLoading() }
    }

    /**
     * In RxJava, onError ends the stream without calling onCompleted, so hideLoading is not called
     * on this path.
     */
    override fun onError(th: Throwable) {
        presenter.withFragment { fragment -> fragment.onFinishLoginFailed() }
        presenter.withFragment { fragment ->
            val app = presenter.app
            val string = app.getString(R.string.generic_error)
            fragment.showMessage(string)
        }
    }
}
