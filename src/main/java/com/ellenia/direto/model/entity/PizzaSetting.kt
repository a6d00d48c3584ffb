/*
 * Pizza rules from the server: a flavour limit that defaults to 1, and a calculation type string.
 * calculationType matches that string to an enum value ignoring case, so "max" gives Max; null or
 * any unmatched string gives Unknown.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PizzaSetting(
        @SerializedName("max_flavors")
        var maxFlavors: Int? = 1,
        @SerializedName("calculation_type")
        var calculationTypeString: String? = null
) : Parcelable {

    val calculationType: CalculationType
        get() = CalculationType.values().firstOrNull { it.value.equals(calculationTypeString, ignoreCase = true) }
                ?: CalculationType.Unknown

    enum class CalculationType(val value: String) {
        Sum("SUM"),
        Max("MAX"),
        Min("MIN"),
        Average("AVERAGE"),
        Unknown("")
    }
}
