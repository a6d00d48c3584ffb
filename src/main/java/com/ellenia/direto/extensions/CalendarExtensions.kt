package com.ellenia.direto.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// The form in which dates go to the server and between screens
const val SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

private val parsePatterns = listOf(SERVER_DATE_PATTERN, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

// Null for no calendar (an empty schedule means "as soon as possible")
@JvmOverloads
fun Calendar?.formatCalendar(pattern: String = SERVER_DATE_PATTERN): String? =
    this?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it.time) }

// Sets this calendar to the date in the string; null when no known form matches
fun Calendar.fromString(value: String): Calendar? {
    for (pattern in parsePatterns) {
        try {
            val date = SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(value) ?: continue
            time = date
            return this
        } catch (e: ParseException) {
        }
    }
    return null
}

fun Calendar.isWithinRange(start: Calendar, end: Calendar): Boolean = !before(start) && before(end)
