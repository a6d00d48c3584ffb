/*
 * Shows the delivery fee notes, one per line, in the delivery_fee_notes text view and makes it
 * visible. It does nothing when the fragment has no view or no such text view.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.TextView
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

internal class ReviewOrderPresenterSetDeliveryFeeNotesClosure1x1(private val notes: List<String>) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        val notesView = view.view?.findViewById<TextView>(R.id.delivery_fee_notes) ?: return
        // For example, ["a", "b"] becomes "a\nb". An empty list still makes the view visible, with
        // empty text.
        notesView.text = notes.joinToString("\n")
        notesView.visibility = View.VISIBLE
    }
}
