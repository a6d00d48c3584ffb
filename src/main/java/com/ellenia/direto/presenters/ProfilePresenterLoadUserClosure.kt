/*
 * Receives the loyalty-program user response and, only on a Success status, passes its name,
 * document, telephone and email to presenter.updateUserInfo; other statuses are ignored, and
 * errors and completion go through whenViewIsAttached.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoyaltyProgramUserResponse
import com.ellenia.direto.utils.OnNextSubscriber

class ProfilePresenterLoadUserClosure(private val presenter: ProfilePresenter): OnNextSubscriber<Any?>() {

    override fun onNext(o: Any?) {
        val response = o as LoyaltyProgramUserResponse
        if(response.statusType == BaseResponseOld.Status.Success) {
            // Each field is null when data is null.
            presenter.updateUserInfo(response.data?.user_name, response.data?.user_document, response.data?.user_telephone, response.data?.user_email)
        }
    }

    override fun onError(e: Throwable?) {
        presenter.whenViewIsAttached(ProfilePresenterLoadUserOnErrorClosure1x1(this, e))
    }

    override fun onCompleted() {
        presenter.whenViewIsAttached(LoadUserCompleted)
    }
}
