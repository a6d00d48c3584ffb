/*
 * Handles the response to a preferences change made from a dialog. Success shows a toast and
 * cancels the dialog. A non-Success status or a request error is passed to whenViewIsAttached, and
 * the dialog stays open.
 */
package com.ellenia.direto.presenters

import android.content.DialogInterface
import android.widget.Toast
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.kandoSushi.R

class ProfilePresenterOnChangePreferencesClosure(private val presenter: ProfilePresenter, private val dialog: DialogInterface, private val checked: BooleanArray) : OnNextSubscriber<Any?>() {
    override fun onNext(o: Any?) {
        val response = o as BasicResponse
        // Any status other than Success counts as a failure here, not only an explicit error
        // status.
        if (response.statusType != BaseResponseOld.Status.Success) {
            presenter.whenViewIsAttached(ProfilePresenterOnChangePreferencesOnNextClosure1x1(response))
        } else {
            presenter.whenViewIsAttached {
                Toast.makeText(it.context, R.string.preferences_changed_successfully, Toast.LENGTH_SHORT).show()
            }
            dialog.cancel()
        }
    }

    override fun onError(e: Throwable?) {
        presenter.whenViewIsAttached(ProfilePresenterOnChangePreferencesOnErrorClosure1x1(this, e))
    }

    override fun onCompleted() {
        presenter.whenViewIsAttached(ChangePreferencesCompleted)
    }
}
