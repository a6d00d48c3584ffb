/*
 * Turns a range of minutes into localized text such as "30 minutes", "until 2 hours" or "1 to 3
 * days". Each end is first shortened to a compact form with d, h and m units. The unit letters in
 * that form then pick a plural or range resource, and any mix of units falls back to the compact
 * text.
 */
package com.ellenia.direto.utils

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.kandoSushi.R

class TimeFrame(private val startMinutes: Int, private val endMinutes: Int) {

    companion object {

        /**
         * Example: 90 gives "1h 30m", 120 gives "2h", and 0 gives "0m".
         */
        private fun formatDuration(minutes: Int): String {
            val hrs = minutes/60
            val days = hrs / 24
            val mins = minutes % 60
            var formatted = ""
            // Only more than 48 hours switches to whole days, so 3000 minutes gives "2d", while
            // 2880 minutes stays "48h".
            if(hrs > 48) {
                formatted = days.toString() + "d"
                return formatted
            }

            // Both sides of the || add up to hrs > 0.
            if(formatted.isNullOrBlank() && hrs > 0 || !formatted.isNullOrBlank() && hrs > 0) {
                formatted += hrs.toString() + "h "
            }
            // Minutes are added when nothing has been written yet, so a value under one hour, even
            // zero, always gets an "m" part.
            if(formatted.isNullOrBlank() || formatted.indexOf("d") == -1 && mins > 0) {
                formatted += mins.toString() + "m"
            }
            return formatted.trim()
        }
    }

    fun format(): String {
        val app = DeliveryApplication.getInstance()
        val start = formatDuration(startMinutes)
        val end = formatDuration(endMinutes)

        // Keeps only the lowercase unit letters, so "1h 30m" becomes "hm" and "2h" becomes "h".
        val startUnit = start.replace("[^a-z]".toRegex(),"")
        val endUnit = end.replace("[^a-z]".toRegex(),"")

        val startUnitless = start.unformat()
        val endUnitless = end.unformat()

        // A mixed unit such as "hm" matches no branch and returns the compact text as it is.
        if(startMinutes == endMinutes)
            return when (startUnit) {
                "d" -> { app.resources.getQuantityString(R.plurals.x_days, startUnitless.toInt(), startUnitless) }
                "h" -> { app.resources.getQuantityString(R.plurals.x_hours, startUnitless.toInt(), startUnitless) }
                "m" -> { app.resources.getQuantityString(R.plurals.x_minutes, startUnitless.toInt(), startUnitless) }
                else -> start
            }
        else if(startMinutes == 0)
            // A range starting at zero reads as "until" the end value.
            return when (endUnit) {
                "d" -> { app.resources.getQuantityString(R.plurals.until_x_days, endUnitless.toInt(), endUnitless) }
                "h" -> { app.resources.getQuantityString(R.plurals.until_x_hours, endUnitless.toInt(), endUnitless) }
                "m" -> { app.resources.getQuantityString(R.plurals.until_x_minutes, endUnitless.toInt(), endUnitless) }
                else -> app.getString(R.string.until_x, end)
            }
        else if(startUnit == endUnit && startUnit.length == 1)
            // Both ends must have the same single unit, so 60 to 180 minutes uses the hours range
            // string.
            return when (startUnit) {
                "h" -> app.getString(R.string.x_to_y_hours, startUnitless, endUnitless)
                "d" -> app.getString(R.string.x_to_y_days, startUnitless, endUnitless)
                else -> app.getString(R.string.x_to_y_minutes, startUnitless, endUnitless)
            }

        // Mixed units end up here, for example 30 and 90 give "30m - 1h 30m".
        return "$start - $end"
    }
}
