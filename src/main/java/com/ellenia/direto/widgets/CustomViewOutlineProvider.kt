package com.ellenia.direto.widgets

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

// A rounded-rectangle outline, so a view clipped to it gets round corners
class CustomViewOutlineProvider(private val radiusDp: Float = 4f) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radiusDp * view.resources.displayMetrics.density)
    }
}
