/*
 * Receives the result of an opt-out change and routes it to the presenter: success goes straight
 * to showProfileOptOutOptions, while failures, errors and completion are passed to
 * whenViewIsAttached.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.UserOptoutsResponse
import com.ellenia.direto.utils.OnNextSubscriber

class ProfilePresenterChangeOptoutsClosure2(private val presenter: ProfilePresenter) : OnNextSubscriber<Any?>() {

    override fun onNext(o: Any?) {
        val response = o as UserOptoutsResponse
        // This is an exact string match, so any other status, null included, takes the failure
        // branch.
        if (response.status != "success") {
            presenter.whenViewIsAttached(ProfilePresenterChangeOptoutsOnNextClosure2x1(response))
        } else {
            presenter.showProfileOptOutOptions(response)
        }
    }

    override fun onError(e: Throwable?) {
        presenter.whenViewIsAttached(ProfilePresenterChangeOptoutsOnErrorClosure2x1(this, e))
    }

    override fun onCompleted() {
        presenter.whenViewIsAttached(ChangeOptoutsCompleted)
    }
}
