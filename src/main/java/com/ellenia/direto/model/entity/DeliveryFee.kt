/*
 * Delivery fee for an address, parsed from JSON and parcelled by Parcelize. It holds the amounts,
 * estimated time, radius, coordinates and the store's position. It also carries an optional date
 * until which the fee is increased, and isIncreased checks that date against the current time.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Calendar

@Parcelize
data class DeliveryFee(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("price")
        var price: Double? = null,
        @SerializedName("percent")
        var percent: Double? = null,
        @SerializedName("value")
        var value: Double? = null,
        @SerializedName("estimated_time")
        var estimatedTime: Int? = null,
        @SerializedName("increased_until")
        var increasedUntil: String? = null,
        @SerializedName("radius")
        var radius: Double? = null,
        @SerializedName("lat")
        var latitude: Double? = null,
        @SerializedName("lng")
        var longitude: Double? = null,
        @SerializedName("coordinates")
        var coordinates: String? = null,
        @SerializedName("store_lat")
        var storeLatitude: Double? = null,
        @SerializedName("store_lng")
        var storeLongitude: Double? = null
) : Parcelable {

    /**
     * Only a FIXED fee, compared case-sensitively, can be free. value is preferred over price and
     * a missing amount counts as 0.0, so a FIXED fee with value 0.0, or with no amount at all, is
     * free.
     */
    fun isFree(): Boolean = "FIXED" == type && (value ?: price ?: 0.0) <= 0.0

    companion object {
        // A fee is increased while its "increased until" date is ahead
        @JvmStatic
        fun isIncreased(deliveryFee: DeliveryFee): Boolean {
            val until = deliveryFee.increasedUntil
            if (until.isNullOrEmpty()) {
                return false
            }
            // A date after now means the fee is increased. A date that matches none of
            // parseServerDate's patterns also counts as increased.
            return parseServerDate(until)?.after(Calendar.getInstance()) ?: true
        }
    }
}
