/*
 * Shows a description in a coloured popup placed just below an anchor view and centred on it. The
 * popup is built once in the constructor and can then be shown and dismissed repeatedly.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R

class CustomToolTip(context: Context, description: String, primaryColor: Int) {
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.custom_tooltip, null)
    /**
     * The false argument makes the popup non-focusable.
     */
    var popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
    )

    /**
     * With no colour given, the default colour from AppSettings is used.
     */
    constructor(context: Context, description: String): this(context, description, AppSettings.default.color)

    init {
        val descriptionView = contentView.findViewById<TextView>(com.ellenia.direto.R.id.tooltipDescription)
        descriptionView.text = description
        val container = contentView.findViewById<ConstraintLayout>(com.ellenia.direto.R.id.tooltipContainer)
        container.applyColor(primaryColor)
        val pointer = contentView.findViewById<ImageView>(com.ellenia.direto.R.id.pointer)
        pointer.applyColor(primaryColor)
    }

    fun show(view: View) {
        popupWindow.isOutsideTouchable = true
        // Measuring with unspecified specs gives the content's natural width before the popup is
        // shown, and the centring needs that width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val popupWidth = contentView.measuredWidth

        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val anchorRect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)

        // Centred horizontally below the anchor view
        val x = anchorRect.centerX() - popupWidth/2
        // For example, an anchor at x 100 that is 80 wide has its centre at 140, so a 200-wide
        // popup starts at x 40. The popup's top sits on the anchor's bottom edge.
        val y = anchorRect.bottom

        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y)
    }

    fun dismiss() {
        // The isShowing check makes a second dismiss do nothing.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
