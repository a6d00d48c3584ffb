/*
 * Dialog button listener that hides the notes input's keyboard and dismisses the dialog, leaving
 * the stored notes unchanged.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import android.widget.EditText

internal class ReviewOrderFragmentOnClickOrderNotesBuilderClosure(
    private val fragment: ReviewOrderFragment,
    private val orderNotesInput: EditText
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.hideKeyboardAndDismiss(orderNotesInput, dialog)
    }
}
