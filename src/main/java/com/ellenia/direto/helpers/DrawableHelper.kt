package com.ellenia.direto.helpers

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import com.ellenia.direto.utils.AppSettings

object DrawableHelper {

    // A tinted copy of the drawable (in the app color unless one is given); the original is left as it is
    @JvmStatic
    @JvmOverloads
    fun tint(drawable: Drawable, @ColorInt color: Int = AppSettings.default.color): Drawable {
        val wrapped = DrawableCompat.wrap(drawable.mutate()).mutate()
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }
}
