/*
 * A Success status calls the presenter's logout. Any other status, or a stream error, waits for an
 * attached view, hides its loading and shows a toast. A failed status toasts the server message,
 * or the generic error when that message is empty. A stream error always toasts the generic
 * network error, and completion does nothing.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.kandoSushi.R
import rx.Subscriber

// Answer to deleting the account: once deleted, the user is logged out
internal class ProfilePresenterDeleteAccountClosure(private val presenter: ProfilePresenter) : Subscriber<BasicResponse>() {

    override fun onNext(response: BasicResponse) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            presenter.logout()
        } else {
            presenter.whenViewIsAttached { fragment ->
                fragment.hideLoading()
                fragment.showToast(response.message.ifEmpty { fragment.getString(R.string.generic_error) })
            }
        }
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        presenter.whenViewIsAttached { fragment ->
            fragment.hideLoading()
            fragment.showToast(fragment.getString(R.string.generic_network_error))
        }
    }
}
