/*
 * Sets the review-order title on the fragment's toolbar and installs that toolbar as the
 * activity's support action bar when invoked; requireView throws if the fragment's view does not
 * exist yet.
 */
package com.ellenia.direto.fragments

import androidx.appcompat.widget.Toolbar
import com.ellenia.kandoSushi.R

internal class ReviewOrderFragmentSetupToolbarClosure(private val fragment: ReviewOrderFragment) : () -> Unit {

    override fun invoke() {
        val toolBar = fragment.requireView().findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)
        toolBar.title = fragment.resources
            .getString(R.string.review_order_fragment_title)

        fragment.baseActivity.setSupportActionBar(fragment.requireView().findViewById(com.ellenia.direto.R.id.toolbar))
    }
}
