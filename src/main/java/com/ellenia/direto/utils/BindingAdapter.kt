/*
 * Data binding adapters that take the current value of a LiveData, or a plain value, and apply it
 * to a view's text, visibility, colour, padding, enabled state or image. The value is read once
 * each time binding runs. A null LiveData or null value clears, hides or leaves the attribute
 * unchanged, depending on the adapter.
 */
package com.ellenia.direto.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * A TextView shows the text, and an ImageView loads it through Glide, with null or empty clearing
 * the image; other views are left as they are.
 */
@BindingAdapter("bindText")
fun View.bindText(text: LiveData<out CharSequence?>?) {
    val value = text?.value
    when (this) {
        is TextView -> this.text = value
        // an image bound to a text is an image URL
        is ImageView -> if (value.isNullOrEmpty()) setImageDrawable(null) else Glide.with(this).load(value.toString()).into(this)
    }
}

@BindingAdapter("bindCharSequence")
fun TextView.bindCharSequence(text: LiveData<out CharSequence?>?) {
    this.text = text?.value
}

@BindingAdapter("bindSpannableText")
fun TextView.bindSpannableText(text: LiveData<out CharSequence?>?) {
    this.text = text?.value
}

@BindingAdapter("bindValueText")
fun TextView.bindValueText(text: LiveData<out CharSequence?>?) {
    this.text = text?.value
}

@BindingAdapter("liveDataText")
fun TextView.setLiveDataText(text: LiveData<out CharSequence?>?) {
    this.text = text?.value
}

@BindingAdapter("bindStyledText")
fun TextView.bindStyledText(text: LiveData<String>?) {
    // The string is read as HTML in legacy mode, so tags such as <b> become styling; null clears
    // the text.
    this.text = text?.value?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
}

@BindingAdapter("bindSecondaryText")
fun TextView.bindSecondaryText(text: LiveData<*>?) {
    // A value that is not a CharSequence, such as an Int, clears the text instead of showing it.
    this.text = text?.value as? CharSequence
}

@BindingAdapter("bindTextOrGone")
fun TextView.bindTextOrGone(text: LiveData<out CharSequence?>?) {
    val value = text?.value
    this.text = value
    // Null or empty text hides the view with GONE, so it takes no space.
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

@BindingAdapter("bindOptionalText")
fun TextView.bindOptionalText(text: LiveData<out CharSequence?>?) {
    bindTextOrGone(text)
}

@BindingAdapter("bindDescriptionText")
fun TextView.bindDescriptionText(text: LiveData<out CharSequence?>?) {
    val value = text?.value
    this.text = value
    // Unlike bindTextOrGone, whitespace-only text also hides the view, so "  " is GONE.
    visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
}

// an Int bound to a text view is its visibility
@BindingAdapter("bindInt")
fun TextView.bindInt(visibility: LiveData<Int>?) {
    // The Int is passed on as is, so it has to be VISIBLE, INVISIBLE or GONE; null leaves the
    // visibility unchanged.
    visibility?.value?.let { this.visibility = it }
}

@BindingAdapter("bindTextColor")
fun TextView.bindTextColor(color: LiveData<Int>?) {
    color?.value?.let { setTextColor(it) }
}

@BindingAdapter("bindTitle")
fun Toolbar.bindTitle(title: LiveData<out CharSequence?>?) {
    this.title = title?.value
}

// Boolean values show or hide the view, Int values are a visibility
@BindingAdapter("bindVisibility")
fun View.bindVisibility(data: LiveData<*>?) {
    // true shows the view and false hides it with GONE. An Int is used as a visibility constant,
    // and null or any other type also hides the view.
    visibility = when (val value = data?.value) {
        is Boolean -> if (value) View.VISIBLE else View.GONE
        is Int -> value
        else -> View.GONE
    }
}

/**
 * Plain function form; the JvmName keeps its JVM signature from clashing with the extension, which
 * compiles to the same bindVisibility(View, LiveData).
 */
@JvmName("bindVisibilityOf")
fun bindVisibility(view: View, data: LiveData<*>?) {
    view.bindVisibility(data)
}

@BindingAdapter("bindVisible")
fun View.bindVisible(visible: LiveData<Boolean>?) {
    visibility = if (visible?.value == true) View.VISIBLE else View.GONE
}

@BindingAdapter("bindVisibleWhen")
fun View.bindVisibleWhen(visible: LiveData<Boolean>?) {
    visibility = if (visible?.value == true) View.VISIBLE else View.GONE
}

@BindingAdapter("bindShown")
fun View.bindShown(shown: LiveData<Boolean>?) {
    // False or null uses INVISIBLE, so the view keeps its space, unlike bindVisible.
    visibility = if (shown?.value == true) View.VISIBLE else View.INVISIBLE
}

// the space kept free under the list, in pixels
@BindingAdapter("bindRecyclerState")
fun RecyclerView.bindRecyclerState(bottomPadding: LiveData<Int>?) {
    val value = bottomPadding?.value ?: return
    // With clipToPadding off, items scroll through the bottom padding instead of being cut at it;
    // null leaves the padding unchanged.
    clipToPadding = false
    setPadding(paddingLeft, paddingTop, paddingRight, value)
}

@BindingAdapter("bindFlagState")
fun TextView.bindFlagState(flag: LiveData<Boolean>?) {
    isActivated = flag?.value == true
}

@BindingAdapter("bindButtonEnabled")
fun View.bindButtonEnabled(enabled: LiveData<Boolean>?) {
    isEnabled = enabled?.value == true
}

@BindingAdapter("bindButtonColor")
fun View.bindButtonColor(color: LiveData<Int>?) {
    color?.value?.let { ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it)) }
}

@BindingAdapter("bindTintColor")
fun View.bindTintColor(color: Int?) {
    val value = color ?: return
    // An ImageView is tinted through a colour filter on its image, and other views get a
    // background tint.
    if (this is ImageView) setColorFilter(value) else ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(value))
}

@BindingAdapter("bindBackgroundColor")
fun View.bindBackgroundColor(color: LiveData<Int>?) {
    color?.value?.let { setBackgroundColor(it) }
}

@BindingAdapter("bindBackground")
fun View.bindBackground(drawable: Drawable?) {
    ViewCompat.setBackground(this, drawable)
}

// the color shown while the image is not there
@BindingAdapter("bindColor")
fun ImageView.bindColor(color: Int?) {
    color?.let { setBackgroundColor(it) }
}

@BindingAdapter("bindImageDrawable")
fun ImageView.bindImageDrawable(drawable: LiveData<out Drawable?>?) {
    setImageDrawable(drawable?.value)
}

@BindingAdapter("bindImageResource")
fun ImageView.bindImageResource(resId: LiveData<Int>?) {
    val value = resId?.value
    if (value == null || value == 0) setImageDrawable(null) else setImageResource(value)
}

@BindingAdapter("bindDrawable")
fun View.bindDrawable(drawable: Drawable?) {
    // An ImageView gets the drawable as its image, a TextView as its left compound drawable, and
    // any other view as its background.
    when (this) {
        is ImageView -> setImageDrawable(drawable)
        is TextView -> setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        else -> ViewCompat.setBackground(this, drawable)
    }
}

@BindingAdapter("bindIcon")
fun TextView.bindIcon(icon: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
}
