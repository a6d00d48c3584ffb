/*
 * Handles the server's answer to renaming a saved address. On success, the row refresh and dialog
 * close are queued for the attached profile screen; on failure, an error goes under the name field
 * of the dialog's view.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.R
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BasicResponse
import com.google.android.material.textfield.TextInputLayout
import rx.Subscriber

// Answer to renaming a saved address on the server
internal class ProfilePresenterOnChangeAddressInlinedLetLambda1(
    private val presenter: ProfilePresenter,
    private val address: Address,
    private val storeEncoded: String,
    private val view: View,
    private val dialog: AlertDialog
) : Subscriber<BasicResponse>() {

    override fun onNext(response: BasicResponse) {
        // Only a Success status counts; any other status becomes a field error and the dialog
        // stays open so the name can be edited again.
        if (response.statusType == BaseResponseOld.Status.Success) {
            presenter.whenViewIsAttached(ProfilePresenterOnChangeAddressInlinedRunLambda1(address, view, dialog))
        } else {
            // An empty server message falls back to the generic error text; the view ids come from
            // one R class and the strings from another.
            view.findViewById<TextInputLayout>(R.id.address_name_text_input).error =
                response.message.ifEmpty { view.context.getString(com.ellenia.kandoSushi.R.string.generic_error) }
        }
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        // A failed request also leaves the dialog open, with the network error under the name
        // field.
        view.findViewById<TextInputLayout>(R.id.address_name_text_input).error =
            view.context.getString(com.ellenia.kandoSushi.R.string.generic_network_error)
    }
}
