/*
 * Dialog button listener that hides the name input's keyboard and dismisses the dialog without
 * saving the typed name.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import android.widget.EditText

internal class ReviewOrderFragmentOnClickChangeUserNameBuilderClosure(
    private val fragment: ReviewOrderFragment,
    private val nameInput: EditText
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.hideKeyboardAndDismiss(nameInput, dialog)
    }
}
