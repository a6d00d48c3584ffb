/*
 * Puts a vertical gap above each list row except the first and paints a divider under every
 * visible row but the last. getItemOffsets reserves the space using a dimension resource, while
 * onDraw sizes the painted strip from the drawable's own intrinsic height.
 */
package com.ellenia.direto.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.kandoSushi.R

class DefaultDividerItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Built from a colour resource in init and reused for every row drawn.
     */
    private val divider: Drawable

    init {
        divider = context.resources.getDrawable(R.color.translucent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // No spacing above the first item
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            return
        }

        // Gap size is read from resources on every call, so each row past position 0 gets the same
        // top offset.
        outRect.top = context.resources.getDimensionPixelOffset(R.dimen.default_divider_height)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // Draws a divider below every child except the last one
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider begins just below the child's bottom margin, so it sits inside the next
            // row's top offset.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
