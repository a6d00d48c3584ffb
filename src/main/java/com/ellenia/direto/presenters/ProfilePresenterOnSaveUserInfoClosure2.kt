/*
 * Handles the response to saving user info. A non-Success status hands the submitted values to the
 * view's updateUserInfo with the server message, or with a generic error string when there is
 * none. Success rebuilds name, document, telephone and email from the sent map and passes them to
 * presenter.updateUserInfo.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.kandoSushi.R

class ProfilePresenterOnSaveUserInfoClosure2(private val presenter: ProfilePresenter, private val values: ProfileAdapter.UserInfoValues, private val map: Map<String, *>): OnNextSubscriber<Any?>() {

    override fun onNext(o: Any?) {
        // After this cast, o is smart-cast to BasicResponse for the rest of the method.
        o as BasicResponse
        if(o.statusType != BaseResponseOld.Status.Success) {
            presenter.whenViewIsAttached {
                val message = o.message ?: it.getString(R.string.generic_error)
                it.updateUserInfo(values, message)
            }
            // Returning here keeps a failed save from changing the presenter's user data.
            return
        }
        // Fields missing from the map keep the current user's values
        val name = map["name"] as String? ?: presenter.bkpUser.name
        val document = map["document"] as String? ?: presenter.bkpUser.document
        val telephone = map["tel1"] as String? ?: presenter.bkpUser.phone
        val email = map["email"] as String? ?: presenter.bkpUser.email
        presenter.updateUserInfo(name, document, telephone, email)
    }

    override fun onError(e: Throwable?) {
        presenter.whenViewIsAttached(ProfilePresenterOnSaveUserInfoOnErrorClosure2x1(this, e))
    }

    override fun onCompleted() {}
}
