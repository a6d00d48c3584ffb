package com.ellenia.direto.helpers

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.model.BusinessHour
import com.ellenia.kandoSushi.R
import java.util.Calendar

/**
 * Resolves the next opening time of the business from its raw [BusinessHour] entries.
 *
 * Each [BusinessHour] holds one day-of-week (1=Sunday ... 7=Saturday, Java [Calendar] convention)
 * and its [com.ellenia.direto.model.BusinessHourShift]s, each convertible with
 * [com.ellenia.direto.model.BusinessHourShift.toCalendar].
 *
 * Only days with shifts are considered; the closest one is chosen and its first shift
 * that is still ahead is used.
 */
class BusinessHoursHelper {

    companion object {
        /**
         * Returns the next opening time as "HH:mm" when it falls today, or formatted with
         * [R.string.format_day_of_week_hour] for any other day. Returns null when no opening window is found.
         */
        fun getNextOpeningTime(businessHours: List<BusinessHour>?): String? {
            if (businessHours.isNullOrEmpty()) {
                return null
            }

            // The indexes below refer to this filtered list, not to businessHours.
            val availableDays = businessHours.filter { businessHour ->
                businessHour.shifts.isNotEmpty()
            }

            if (availableDays.isEmpty()) {
                return null
            }

            val calendarInstance = Calendar.getInstance()
            val dayOfWeek = calendarInstance.get(Calendar.DAY_OF_WEEK)
            // Above any daysUntil result for days 1..7 (at most 7), so the first entry always sets
            // selectedIndex. The strict < keeps the earlier entry on ties.
            var selectedDate = 14
            var selectedIndex: Int? = null
            for ((index, businessHour) in availableDays.withIndex()) {
                val days = daysUntil(
                    dayOfWeek = dayOfWeek,
                    businessDay = businessHour.day ?: Calendar.SUNDAY,
                    businessHour = businessHour
                )
                if (days < selectedDate) {
                    selectedIndex = index
                    selectedDate = days
                }
            }

            if (selectedIndex == null) {
                return null
            }

            val today = availableDays[selectedIndex]
            // Each shift is moved selectedDate days ahead, and the first one later than now wins.
            // A null conversion makes before() false, so that shift is skipped.
            val selectedHour = today.shifts.map { it.toCalendar() }.firstOrNull { calendar ->
                calendar?.add(Calendar.DAY_OF_YEAR, selectedDate)
                calendarInstance.before(calendar)
            }

            return when {
                // Only the day of year is compared; the year is not checked.
                selectedHour != null &&
                    selectedHour.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ->
                    selectedHour.formatCalendar("HH:mm")

                selectedHour != null -> selectedHour.formatCalendar(
                    DeliveryApplication.getInstance().resources.getString(R.string.format_day_of_week_hour)
                )

                else -> null
            }
        }

        /**
         * E.g. today Tuesday (3) and business day Monday (2): -1 + 7 = 6 days. The same day with
         * no shift left gives 7.
         */
        private fun daysUntil(dayOfWeek: Int, businessDay: Int, businessHour: BusinessHour): Int {
            val diffDays = businessDay - dayOfWeek

            if (diffDays < 0) {
                return diffDays + 7
            }

            if (diffDays == 0) {
                val upcomingShiftToday = businessHour.shifts.any { shift ->
                    Calendar.getInstance().before(shift.toCalendar())
                }

                return if (upcomingShiftToday) 0 else 7
            }

            return diffDays
        }
    }
}
