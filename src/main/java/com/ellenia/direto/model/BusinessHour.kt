/*
 * One weekday's opening hours from JSON, parcelable so it and its shifts can travel in intents and
 * bundles.
 */
package com.ellenia.direto.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BusinessHour(
        @SerializedName("day")
        var day: Int? = null,
        @SerializedName("day_name")
        var dayName: String? = null,
        @SerializedName("active")
        var active: Boolean? = false,
        @SerializedName("is_available")
        var isAvailable: Boolean? = false,
        @SerializedName("shifts")
        var shifts: List<BusinessHourShift> = emptyList()
) : Parcelable {

    /**
     * True with two or more shifts; never null despite its type.
     */
    val hasSecondShift: Boolean? get() = shifts.size > 1
}
