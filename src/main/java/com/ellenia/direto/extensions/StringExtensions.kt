package com.ellenia.direto.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ClickSpan

fun CharSequence.applySpan(span: Any, start: Int = 0, end: Int = length): SpannableString {
    val spannable = SpannableString.valueOf(this)
    if (start in 0..end && end <= spannable.length) {
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

fun CharSequence.applyColor(@ColorInt color: Int, start: Int = 0, end: Int = length): SpannableString =
    applySpan(ForegroundColorSpan(color), start, end)

fun CharSequence.setBold(start: Int = 0, end: Int = length): SpannableString =
    applySpan(StyleSpan(Typeface.BOLD), start, end)

// Bold and in the app color
fun CharSequence.highlight(start: Int = 0, end: Int = length): SpannableString =
    setBold(start, end).applyColor(AppSettings.default.color, start, end)

fun CharSequence.toClickable(onClick: () -> Unit): SpannableString =
    applySpan(ClickSpan(ClickSpan.OnClickListener { onClick() }))

// "dd/MM/yyyy" as typed into "yyyy-MM-dd" as the API takes it
fun String.toApiDate(): String? {
    val parts = split("/")
    if (parts.size != 3 || parts.any { part -> part.isEmpty() || !part.all { it.isDigit() } } || parts[2].length != 4) {
        return null
    }
    return "${parts[2]}-${parts[1].padStart(2, '0')}-${parts[0].padStart(2, '0')}"
}

// Shows a card field over its mask: the digits typed so far take the mask's letter slots ("4111 XXXX XXXX XXXX",
// "1M/AA"); a text with letters (the holder's name) shows as typed, and nothing typed shows the mask
fun formatMasked(value: String?, mask: String): String {
    val typed = value?.trim() ?: ""
    if (typed.isEmpty()) {
        return mask
    }
    if (typed.any { it.isLetter() }) {
        return typed
    }
    val digits = typed.filter { it.isDigit() }
    val result = StringBuilder()
    var index = 0
    for (slot in mask) {
        if (slot.isLetter()) {
            result.append(if (index < digits.length) digits[index++] else slot)
        } else {
            result.append(slot)
        }
    }
    if (index < digits.length) {
        result.append(digits.substring(index))
    }
    return result.toString()
}
