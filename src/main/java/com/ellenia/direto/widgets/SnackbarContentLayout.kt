/*
 * Finds the bar's message view and animates its alpha when the bar reports that it is shown or
 * hidden.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

// The content of the app's bar (layout_snackbar_include): the message, faded in and out with the bar
class SnackbarContentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs), BaseTransientBottomBar.ContentViewCallback {

    var messageView: TextView? = null
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Uses the material library's snackbar_text id; if the layout lacks it, the view stays
        // null and the fades are skipped.
        messageView = findViewById(com.google.android.material.R.id.snackbar_text)
    }

    override fun onShown() {
        messageView?.let {
            it.alpha = 0f
            // Starts from invisible and fades in over 180 ms after a 70 ms delay.
            it.animate().alpha(1f).setDuration(180).setStartDelay(70).start()
        }
    }

    override fun onHidden() {
        messageView?.let {
            it.alpha = 1f
            it.animate().alpha(0f).setDuration(180).setStartDelay(0).start()
        }
    }
}
