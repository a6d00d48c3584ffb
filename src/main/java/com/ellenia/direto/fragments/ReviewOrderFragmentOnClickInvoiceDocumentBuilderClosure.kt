/*
 * Dialog button listener that hides the document input's keyboard and dismisses the dialog; the
 * typed document is not read here.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import com.ellenia.direto.widgets.CpfOrCnpjInput

internal class ReviewOrderFragmentOnClickInvoiceDocumentBuilderClosure(
    private val fragment: ReviewOrderFragment,
    private val documentInput: CpfOrCnpjInput
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.hideKeyboardAndDismiss(documentInput, dialog)
    }
}
