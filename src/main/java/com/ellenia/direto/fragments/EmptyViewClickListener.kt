package com.ellenia.direto.fragments

import android.view.View

/** Button of the empty last-orders screen: back to the menu */
internal class EmptyViewClickListener(private val fragment: LastOrdersFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        (fragment.parentFragment as? StoreParentFragment)?.showStoreTab()
    }
}
