/*
 * Click listener that hands each click on to the fragment's onClickVoucher, ignoring the clicked
 * view.
 */
package com.ellenia.direto.fragments

import android.view.View

internal class ReviewOrderFragmentSetupClickListenersClosure(private val fragment: ReviewOrderFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.onClickVoucher()
    }
}
