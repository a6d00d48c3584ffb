/*
 * Turns one weekday's opening and closing times into Calendars on the coming occurrence of that
 * weekday. toCalendar puts a time on today, onDayOfWeek moves it forward to the weekday, and
 * getClosingCalendar compares the result with the opening. Parcelling is written by hand, and the
 * Creator reads the fields in the order writeToParcel writes them.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class StoreBusinessHour(
        @SerializedName("day_of_week")
        var dayOfWeek: Int? = null,
        @SerializedName("opening_time")
        var openingTime: String? = null,
        @SerializedName("closing_time")
        var closingTime: String? = null
) : Parcelable {

    // On the hour's own weekday, this week or the next (today when it is today); a closing at or before the opening is the next day's
    fun getOpeningCalendar(): Calendar? = toCalendar(openingTime)?.onDayOfWeek(dayOfWeek)

    fun getClosingCalendar(): Calendar? {
        val closing = toCalendar(closingTime)?.onDayOfWeek(dayOfWeek) ?: return null
        val opening = getOpeningCalendar()
        // With no readable opening time, the closing stays on its own weekday unchanged.
        if (opening != null && !closing.after(opening)) closing.add(Calendar.DAY_OF_MONTH, 1)
        return closing
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null day distinct from a number; createFromParcel reads it back with
        // readValue.
        parcel.writeValue(dayOfWeek)
        parcel.writeString(openingTime)
        parcel.writeString(closingTime)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoreBusinessHour> {
            override fun createFromParcel(parcel: Parcel): StoreBusinessHour = StoreBusinessHour(
                    dayOfWeek = parcel.readValue(StoreBusinessHour::class.java.classLoader) as Int?,
                    openingTime = parcel.readString(),
                    closingTime = parcel.readString()
            )

            override fun newArray(size: Int): Array<StoreBusinessHour?> = arrayOfNulls(size)
        }

        private fun Calendar.onDayOfWeek(dayOfWeek: Int?): Calendar {
            // The day is in Calendar's numbering, Sunday 1 to Saturday 7. On a Thursday (5), a
            // Monday (2) adds (2 - 5 + 7) % 7 = 4 days, and a null day leaves the date alone.
            if (dayOfWeek != null) add(Calendar.DAY_OF_MONTH, (dayOfWeek - get(Calendar.DAY_OF_WEEK) + 7) % 7)
            return this
        }

        // Today at the given time: "HH:mm[:ss]", optionally after a date and a space or a 'T'
        internal fun toCalendar(time: String?): Calendar? {
            if (time.isNullOrEmpty()) {
                return null
            }
            // Takes the text after the last space or 'T', or the whole string if neither appears.
            // For example, 'T18:30:00.000Z' splits into 18, 30 and 00.000Z, and the first two
            // characters of the last part give the seconds.
            val parts = time.substringAfterLast(' ').substringAfterLast('T').split(":")
            // An unreadable hour gives null, while missing or unreadable minutes and seconds count
            // as 0, so "9" becomes 09:00:00.
            val hour = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
            val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            val second = parts.getOrNull(2)?.take(2)?.toIntOrNull() ?: 0
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, second)
                set(Calendar.MILLISECOND, 0)
            }
        }
    }
}
