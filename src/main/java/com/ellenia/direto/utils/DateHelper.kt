/*
 * Turns epoch-millisecond timestamps and ISO-like date strings into display text, and maps day and
 * month numbers to names. The functions are independent and keep no state. Weekday and month names
 * come from the application's string resources, except the Portuguese weekday names, which are
 * fixed in the code.
 */
package com.ellenia.direto.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.kandoSushi.R
import java.text.SimpleDateFormat
import java.util.Date

object DateHelper {

    private var datePattern: String = "dd/MM/yyyy"

    /**
     * Uses the fixed "dd/MM/yyyy" pattern in the default time zone; a null timestamp throws at the
     * !! operator.
     */
    fun formatDate(timestamp: Long?): String {
        val sdf2 = SimpleDateFormat(datePattern)
        return sdf2.format(Date(timestamp!!))
    }

    fun formatTime(timestamp: Long?): String {
        val sdf3 = SimpleDateFormat("HH:mm")
        return sdf3.format(Date(timestamp!!))
    }

    /**
     * Android DateUtils renders the date with an abbreviated month plus the time, following the
     * locale of the given context.
     */
    fun formatDateTime(context: Context, timestamp: Long?): String {
        return DateUtils.formatDateTime(
            context, timestamp!!,
            DateUtils.FORMAT_SHOW_DATE or
                    DateUtils.FORMAT_ABBREV_MONTH or
                    DateUtils.FORMAT_SHOW_TIME
        )
    }

    /**
     * Gives a "yyyy-MM-dd" string, for example for request parameters.
     */
    fun formatIsoDate(timestamp: Long?): String {
        return DateFormat.format("yyyy-MM-dd", timestamp!!).toString()
    }

    fun reformatDate(date: String?): String? {
        //"2017-07-16T21:45:00"
        if (date == null)
            return null

        // Splits on "T" and keeps only the date part: "2017-07-16T21:45:00" gives "16/07/2017",
        // and the time is dropped.
        val dateAndTime = date.split("T".toRegex()).dropLastWhile { it.isEmpty() }
        var result = date
        // When the string is not exactly date and time, or the date does not have three
        // dash-separated parts, the input is returned unchanged.
        if (dateAndTime.size == 2) {
            val d = dateAndTime[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }
            if (d.size == 3) {
                result = d[2] + "/" + d[1] + "/" + d[0]
            }
        }
        return result
    }

    /**
     * Uses 1 for Sunday through 7 for Saturday, the same numbering as Calendar.DAY_OF_WEEK; any
     * other number gives "".
     */
    fun getWeekdayName(weekday: Int): String {
        return when (weekday) {
            1 -> DeliveryApplication.getInstance().resources.getString(R.string.sunday)
            2 -> DeliveryApplication.getInstance().resources.getString(R.string.monday)
            3 -> DeliveryApplication.getInstance().resources.getString(R.string.tuesday)
            4 -> DeliveryApplication.getInstance().resources.getString(R.string.wednesday)
            5 -> DeliveryApplication.getInstance().resources.getString(R.string.thursday)
            6 -> DeliveryApplication.getInstance().resources.getString(R.string.friday)
            7 -> DeliveryApplication.getInstance().resources.getString(R.string.saturday)
            else -> ""
        }
    }

    /**
     * Months are 1-based here, so 1 is January and 12 is December; any value outside that range
     * gives "".
     */
    fun getMonthName(month: Int): String {
        return when(month){
            1 -> DeliveryApplication.getInstance().resources.getString(R.string.january)
            2 -> DeliveryApplication.getInstance().resources.getString(R.string.february)
            3 -> DeliveryApplication.getInstance().resources.getString(R.string.march)
            4 -> DeliveryApplication.getInstance().resources.getString(R.string.april)
            5 -> DeliveryApplication.getInstance().resources.getString(R.string.may)
            6 -> DeliveryApplication.getInstance().resources.getString(R.string.june)
            7 -> DeliveryApplication.getInstance().resources.getString(R.string.july)
            8 -> DeliveryApplication.getInstance().resources.getString(R.string.august)
            9 -> DeliveryApplication.getInstance().resources.getString(R.string.september)
            10 -> DeliveryApplication.getInstance().resources.getString(R.string.october)
            11 -> DeliveryApplication.getInstance().resources.getString(R.string.november)
            12 -> DeliveryApplication.getInstance().resources.getString(R.string.december)
            else -> ""
        }
    }

    /**
     * Uses the same 1 = Sunday numbering, but any value other than 1 to 6 falls through to
     * "sábado".
     */
    fun getPortugueseWeekday(weekday: Int): String {
        return when(weekday){
            1 -> "domingo"
            2 -> "segunda-feira"
            3 -> "ter\u00e7a-feira"
            4 -> "quarta-feira"
            5 -> "quinta-feira"
            6 -> "sexta-feira"
            else -> "s\u00e1bado"
        }
    }
}
