/*
 * Click listener that hands each click on to the fragment's onClickAddress, ignoring the clicked
 * view.
 */
package com.ellenia.direto.fragments

import android.view.View

internal class ReviewOrderFragmentSetupClickListenersClosure11(private val fragment: ReviewOrderFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.onClickAddress()
    }
}
