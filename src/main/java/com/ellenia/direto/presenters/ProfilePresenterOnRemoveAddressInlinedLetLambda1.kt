/*
 * On success, the address leaves the presenter's list and the screen then removes its row. Both
 * kinds of failure only show a toast and leave the list and the screen as they were.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.ellenia.kandoSushi.R
import rx.Subscriber

// Answer to deleting a saved address on the server
internal class ProfilePresenterOnRemoveAddressInlinedLetLambda1(
    private val presenter: ProfilePresenter,
    private val storeEncoded: String,
    private val address: Address
) : Subscriber<BasicResponse>() {

    override fun onNext(response: BasicResponse) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            // The list is updated here directly; only the screen change goes through
            // whenViewIsAttached.
            presenter.addresses.remove(address)
            presenter.whenViewIsAttached(ProfilePresenterOnRemoveAddressInlinedRunLambda1(address))
        } else {
            // An empty server message falls back to the generic error text.
            presenter.whenViewIsAttached { fragment ->
                fragment.showToast(response.message.ifEmpty { fragment.getString(R.string.generic_error) })
            }
        }
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        presenter.whenViewIsAttached { fragment ->
            fragment.showToast(fragment.getString(R.string.generic_network_error))
        }
    }
}
