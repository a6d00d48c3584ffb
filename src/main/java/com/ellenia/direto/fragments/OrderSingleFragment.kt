/*
 * Reuses the whole order screen and changes only the toolbar navigation: the up arrow becomes a
 * close icon, and tapping it runs the activity's back handling.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ellenia.direto.R

class OrderSingleFragment : OrderFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent must run first, because it installs the toolbar as the support action bar
        // that the icon is set on.
        super.onViewCreated(view, savedInstanceState)
        // Skipped when no context is attached; inside, this is the Context used to load the
        // drawable.
        context?.run {
            (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_close_white_24px))
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
