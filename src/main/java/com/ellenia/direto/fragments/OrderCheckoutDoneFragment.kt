/*
 * Adds exit controls to OrderFragment's screen. After the parent builds the view, the up indicator
 * becomes a close icon, and both the toolbar navigation and the back button finish the activity.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ellenia.direto.R

/** The order just placed: its status screen, closed by the back button or the toolbar's close icon. */
class OrderCheckoutDoneFragment : OrderFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the icon stays unchanged; the cast requires an AppCompatActivity host.
        context?.let {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(it, R.drawable.ic_close_white_24px))
        }
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { activity?.finish() }
        requireView().findViewById<Button>(R.id.back)!!.setOnClickListener { activity?.finish() }
    }
}
