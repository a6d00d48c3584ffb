/*
 * Toolbar navigation click that passes a back press to the hosting activity and does nothing when
 * the fragment is detached.
 */
package com.ellenia.direto.fragments

import android.view.View

internal class SearchMenuFragmentSetupToolbarClosure(private val fragment: SearchMenuFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.activity?.onBackPressed()
    }
}
