/*
 * Confirm click of the change-name dialog: it tracks the event, passes the trimmed name to the
 * presenter, and closes the dialog only when the presenter returns no error.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout

internal class ReviewOrderFragmentOnClickChangeUserNameClosure(
    private val fragment: ReviewOrderFragment,
    private val nameInput: EditText,
    private val nameWrapper: TextInputLayout,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.reviewPresenter.trackOrderEvent("add_name")
        val error = fragment.reviewPresenter.onChangeUserName(nameInput.text.toString().trim())
        // A non-null result appears on the input's wrapper, and the dialog stays open for a
        // correction.
        if (error != null) {
            nameWrapper.error = error
            return
        }
        fragment.hideKeyboardAndDismiss(nameInput, dialog)
    }
}
