/*
 * Colors an activity's status bar, optionally blended 20% toward black, and picks light or dark
 * icons from the luminance of the resulting color.
 */
package com.ellenia.direto.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object StatusBarColor {

    // Paints the status bar; darken gives the darker shade that goes above a toolbar of that color
    @JvmStatic
    fun setStatusBarColor(activity: Activity?, @ColorInt color: Int, darken: Boolean) {
        // A null activity, or one without a window, leaves the bar as it is.
        val window = activity?.window ?: return
        val barColor = if (darken) ColorUtils.blendARGB(color, Color.BLACK, 0.2f) else color
        // The bar color only shows when the window draws system bar backgrounds and the status bar
        // is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = barColor
        val decorView = window.decorView
        // Luminance above 0.5 sets the light-status-bar flag so icons are drawn dark; otherwise
        // only that bit is cleared and the other visibility flags stay.
        decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(barColor) > 0.5) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
