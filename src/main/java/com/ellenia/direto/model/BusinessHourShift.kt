/*
 * One opening shift of a day, as start and end strings from JSON; only the start is turned into a
 * date.
 */
package com.ellenia.direto.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Calendar

@Parcelize
data class BusinessHourShift(
        @SerializedName("start")
        var start: String? = null,
        @SerializedName("end")
        var end: String? = null
) : Parcelable {

    // Today at the shift's start time ("HH:mm")
    fun toCalendar(): Calendar? {
        val parts = start?.split(":") ?: return null
        // A null start or bad hour yields null; a missing or bad minute is 0, so "18" gives 18:00.
        val hour = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
}
