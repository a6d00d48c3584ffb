package com.ellenia.direto.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object ColorUtil {

    private const val MIN_CONTRAST = 3.0

    // "#RRGGBB", "RRGGBB" or a colour name; the app color when the text is no colour
    @JvmStatic
    @ColorInt
    fun parseColor(color: String?): Int {
        val text = color?.trim()
        if (text.isNullOrEmpty()) {
            return AppSettings.default.color
        }
        return try {
            Color.parseColor(text)
        } catch (e: IllegalArgumentException) {
            try {
                Color.parseColor("#$text")
            } catch (e: IllegalArgumentException) {
                AppSettings.default.color
            }
        }
    }

    // The color when it stands out on the background, else a dark or light one that does
    @JvmStatic
    @ColorInt
    fun contrastColor(@ColorInt color: Int, @ColorInt background: Int): Int {
        val opaqueBackground = ColorUtils.setAlphaComponent(background, 255)
        if (ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(color, 255), opaqueBackground) >= MIN_CONTRAST) {
            return color
        }
        return if (ColorUtils.calculateLuminance(opaqueBackground) > 0.5) Color.BLACK else Color.WHITE
    }

    @JvmStatic
    @ColorInt
    fun blend(@ColorInt color: Int, @ColorInt other: Int, ratio: Float = 0.5f): Int = ColorUtils.blendARGB(color, other, ratio)

    @JvmStatic
    @ColorInt
    fun withAlpha(@ColorInt color: Int, alpha: Float): Int =
            ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).toInt())
}
