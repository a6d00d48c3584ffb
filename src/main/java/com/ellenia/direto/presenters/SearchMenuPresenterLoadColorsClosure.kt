/*
 * Reads a colour string from the observed store's settings and, once it parses, applies it to the
 * attached fragment's toolbar and to the activity's status bar.
 */
package com.ellenia.direto.presenters

import android.graphics.Color
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.StatusBarColor

// Paints the search toolbar and the status bar with the store's colour
class SearchMenuPresenterLoadColorsClosure(private val presenter: SearchMenuPresenter) : Observer<Store?> {
    override fun onChanged(store: Store?) {
        // The categories colour wins over the general colour. With neither colour, or with no
        // store, nothing changes.
        val colorText = store?.settings?.categoriesColor ?: store?.settings?.color ?: return
        val color = try {
            // Color.parseColor accepts values such as "#FF0000" or named colours. A malformed
            // value throws IllegalArgumentException, which leaves the current colours in place.
            Color.parseColor(colorText)
        } catch (e: IllegalArgumentException) {
            return
        }
        presenter.withView { fragment ->
            fragment.view?.findViewById<Toolbar>(com.ellenia.direto.R.id.toolbar)?.setBackgroundColor(color)
            fragment.activity?.let { StatusBarColor.setStatusBarColor(it, color, true) }
        }
    }
}
