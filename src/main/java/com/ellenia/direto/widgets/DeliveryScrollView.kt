/*
 * A NestedScrollView that reports each scroll change to one listener set from code.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.ellenia.direto.interfaces.DeliveryScrollListener

class DeliveryScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    private var scrollListener: DeliveryScrollListener? = null

    /**
     * Passing null removes the listener.
     */
    fun setScrollListener(listener: DeliveryScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new vertical offset t is passed on; the horizontal and old values are dropped.
        scrollListener?.onScroll(t)
    }
}
