/*
 * Confirm click of the order notes dialog. The trimmed text is saved to the current store's cart
 * and copied into the review screen's notes label, then the keyboard is hidden and the dialog
 * closed.
 */
package com.ellenia.direto.fragments

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R

internal class ReviewOrderFragmentOnClickOrderNotesClosure(
    private val fragment: ReviewOrderFragment,
    private val orderNotesInput: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val notes = orderNotesInput.text.toString().trim()
        val presenter = fragment.reviewPresenter
        presenter.trackOrderEvent("add_notes")
        presenter.cartRepository.updateNotes(AppSettings.default.storeId, notes)
        // requireView throws if the review fragment has no view at click time.
        fragment.requireView().findViewById<TextView>(R.id.order_notes)!!.text = SpannableStringBuilder(notes)
        fragment.hideKeyboardAndDismiss(orderNotesInput, dialog)
    }
}
