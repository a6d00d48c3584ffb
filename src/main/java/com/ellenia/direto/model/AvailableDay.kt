/*
 * A bookable day from JSON, with a 1-based month and its time strings.
 */
package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class AvailableDay(
        @SerializedName("day")
        var day: Int = 0,
        @SerializedName("month")
        var month: Int = 0,
        @SerializedName("year")
        var year: Int = 0,
        @SerializedName("time")
        var time: List<String>? = null
) {

    /**
     * Calendar months start at 0, so March (3) becomes 2; the time of day stays that of now.
     */
    private fun calendar(): Calendar = Calendar.getInstance().apply { set(year, month - 1, day) }

    /**
     * In Calendar numbering, Sunday is 1 and Saturday is 7.
     */
    val weekday: Int get() = calendar().get(Calendar.DAY_OF_WEEK)

    val isToday: Boolean
        get() {
            val today = Calendar.getInstance()
            return today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month &&
                    today.get(Calendar.DAY_OF_MONTH) == day
        }
}
