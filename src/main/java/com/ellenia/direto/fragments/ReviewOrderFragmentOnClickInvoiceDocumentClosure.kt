/*
 * Handles the confirm click of the invoice-document dialog. It logs an "add_doc" event and checks
 * non-empty text as either a CPF or a CNPJ. Invalid text shows an error on the layout and keeps
 * the dialog open. Any other text goes to the presenter, and the keyboard and dialog are closed.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.CpfOrCnpjInput
import com.ellenia.kandoSushi.R
import com.google.android.material.textfield.TextInputLayout
import androidx.appcompat.app.AlertDialog

internal class ReviewOrderFragmentOnClickInvoiceDocumentClosure(
    private val fragment: ReviewOrderFragment,
    private val input: CpfOrCnpjInput,
    private val layout: TextInputLayout,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.reviewPresenter.trackOrderEvent("add_doc")
        val documentText = input.getText().toString()
        // An empty field is accepted as-is, skipping validation, so "" reaches
        // onChangeInvoiceDocument("", false).
        val addDocument = !documentText.isEmpty()
        if (addDocument && !ValidationUtil.isValidCpf(documentText) && !ValidationUtil.isValidCnpj(
                documentText
            )
        ) {
            // Returning here skips the presenter call and the dismiss, so the dialog stays up for
            // the user to correct the entry.
            layout.error = fragment.getString(R.string.invalid_cpf_cnpj)
            return
        }
        fragment.reviewPresenter
            .onChangeInvoiceDocument(documentText, addDocument)
        fragment.hideKeyboardAndDismiss(input, dialog)
    }
}
