/*
 * Summary of a past order as returned by the backend, which implements BasicOrder through its
 * status field. The accessors return the stored fields, and the creation date is parsed on demand.
 * The file also holds parseServerDate, the shared parser that Order, DeliveryFee and
 * LoyaltyProgramInfo use to turn server date strings into Calendar values in the device's default
 * time zone.
 */
package com.ellenia.direto.model.entity

import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.interfaces.BasicOrder
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class Order(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("store_id")
        var storeId: Long? = null,
        @SerializedName("status")
        override var status: String? = null,
        @SerializedName("status_update")
        var statusUpdate: String? = null,
        @SerializedName("pickup")
        var pickup: Boolean? = false,
        @SerializedName("is_scheduled")
        var isScheduled: Boolean? = false,
        @SerializedName("created")
        var created: String? = null,
        @SerializedName("total")
        var total: Double? = null,
        @SerializedName("store_name")
        var storeDisplayName: String? = null,
        @SerializedName("store_logo")
        var storeLogoPhoto: String? = null
) : BasicOrder {

    /**
     * Null when created is absent or cannot be parsed.
     */
    fun dateCalendar(): Calendar? = parseServerDate(created)

    fun storeName(): String? = storeDisplayName

    fun storeLogo(): String? = storeLogoPhoto

    fun summary(): String = total.formatCurrency()

    companion object {
        // Statuses that do not bring back a last-order footer the user has already hidden
        @JvmStatic
        fun footerStatuses(): List<BasicOrder.StatusType> = listOf(
                BasicOrder.StatusType.Done,
                BasicOrder.StatusType.Canceled,
                BasicOrder.StatusType.Rejected
        )
    }
}

// The backend's dates: "yyyy-MM-dd'T'HH:mm:ssZ", with plainer forms accepted
internal fun parseServerDate(text: String?): Calendar? {
    if (text.isNullOrEmpty()) {
        return null
    }
    // Patterns are tried from most to least specific, and the first that parses wins. parse reads
    // from the start and can ignore trailing text, so a less specific pattern would also accept a
    // longer text, which is why the offset form comes first and the date-only form last. Times
    // without an offset are read in the default time zone.
    for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
        try {
            // A new SimpleDateFormat is made on each attempt, so no formatter instance is shared
            // between calls. Locale.US keeps parsing the same whatever the device language.
            val date = SimpleDateFormat(pattern, Locale.US).parse(text) ?: continue
            return Calendar.getInstance().apply { time = date }
        } catch (e: ParseException) {
        }
    }
    return null
}
