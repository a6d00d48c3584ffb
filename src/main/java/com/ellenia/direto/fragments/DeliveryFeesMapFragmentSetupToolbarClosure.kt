/*
 * A click on the toolbar navigation runs the host activity's back handling; nothing happens when
 * the fragment has no activity.
 */
package com.ellenia.direto.fragments

import android.view.View

internal class DeliveryFeesMapFragmentSetupToolbarClosure(private val fragment: DeliveryFeesMapFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.activity?.onBackPressed()
    }
}
