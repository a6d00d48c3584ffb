/*
 * Provides helpers for views and activities: finding the host activity, the keyboard, tints, bar
 * and toolbar colors, behaviors, elevation, grid columns, dp conversion, delayed and guarded
 * blocks. No helper keeps state between calls, and the Activity helpers accept null and then do
 * nothing.
 */
package com.ellenia.direto.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import timber.log.Timber

fun View.findActivity(): AppCompatActivity? {
    var context: Context? = context
    // Walks the ContextWrapper chain, so a view holding a themed wrapper still finds its activity.
    // A chain that reaches a non-wrapper, or holds only a plain Activity, gives null.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Activity?.hideKeyboard() {
    val activity = this ?: return
    val view = activity.currentFocus ?: activity.window?.decorView ?: return
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity?.showKeyboard(view: View? = null) {
    val activity = this ?: return
    val target = view ?: activity.currentFocus ?: return
    target.requestFocus()
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    manager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity?.setStatusBarColor(@ColorRes colorRes: Int) {
    val activity = this ?: return
    val color = ContextCompat.getColor(activity, colorRes)
    activity.window.statusBarColor = color
    // Dark icons on light bars
    val decorView = activity.window.decorView
    // A color of 0 skips the luminance test and clears the flag. For white, luminance 1.0 is above
    // 0.5, so the flag is set.
    decorView.systemUiVisibility = if (color != 0 && ColorUtils.calculateLuminance(color) > 0.5) {
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}

// Tints the view with the color: the image of an ImageView, the button of a CompoundButton, else the background
fun View.applyColor(@ColorInt color: Int) {
    val tint = ColorStateList.valueOf(color)
    // FloatingActionButton is an ImageView subclass, so it must be matched first or it would get
    // an image tint instead of a background tint.
    when (this) {
        is FloatingActionButton -> backgroundTintList = tint
        is ImageView -> ImageViewCompat.setImageTintList(this, tint)
        is CompoundButton -> CompoundButtonCompat.setButtonTintList(this, tint)
        else -> {
            val background = background
            if (background != null) {
                this.background = DrawableHelper.tint(background, color)
            } else {
                ViewCompat.setBackgroundTintList(this, tint)
            }
        }
    }
}

fun View.applyBackground(drawable: Drawable?) {
    ViewCompat.setBackground(this, drawable)
}

fun View.applyBehavior(behavior: CoordinatorLayout.Behavior<*>) {
    // Only a child of a CoordinatorLayout has these params, so any other view is left unchanged.
    // Assigning the params back requests a new layout.
    val params = layoutParams as? CoordinatorLayout.LayoutParams ?: return
    params.behavior = behavior
    layoutParams = params
}

fun View.applyElevation(elevation: Float, animate: Boolean = true) {
    val pixels = elevation * resources.displayMetrics.density
    if (animate) {
        // Elevation is given in dp: at density 2, a value of 4 becomes 8 px. With a current
        // elevation of 2 px, translationZ goes to 6, so the total Z is 8 px.
        animate().translationZ(pixels - ViewCompat.getElevation(this)).start()
    } else {
        ViewCompat.setElevation(this, pixels)
    }
}

fun Toolbar.applyToolbarStyle(@Suppress("UNUSED_PARAMETER") source: Any?) {
    val color = AppSettings.default.color
    setBackgroundColor(color)
    val textColor = if (ColorUtils.calculateLuminance(color) > 0.5) ContextCompat.getColor(context, android.R.color.black) else ContextCompat.getColor(context, android.R.color.white)
    setTitleTextColor(textColor)
    navigationIcon?.let { navigationIcon = DrawableHelper.tint(it, textColor) }
}

fun RecyclerView.setColumns(count: Int) {
    (layoutManager as? GridLayoutManager)?.spanCount = Math.max(1, count)
    adapter?.notifyDataSetChanged()
}

/**
 * Uses the system density, not a view's. At density 2.75, 3 dp gives 8.25, which rounds to 8.
 */
fun Int.toPx(): Int = Math.round(this * Resources.getSystem().displayMetrics.density)

fun Int.toPixels(): Float = this * Resources.getSystem().displayMetrics.density

fun runDelayed(delay: Long, block: () -> Unit) {
    // Posts on the main looper whatever thread calls it, and the delay is in milliseconds.
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delay)
}

fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Timber.e(e, "runSafely")
    }
}
