/*
 * Store appearance and checkout settings from the server, parcelled by hand. Nullable fields go
 * through writeValue and readValue so that null survives the trip, and the one non-null Boolean
 * travels as an int. The Creator must read every field in the same order, and with the matching
 * method, that writeToParcel uses; otherwise every later field shifts and its cast fails or picks
 * up the wrong value.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StoreSettings(
        @SerializedName("color")
        var color: String? = null,
        @SerializedName("background_color")
        var backgroundColor: String? = null,
        @SerializedName("categories_color")
        var categoriesColor: String? = null,
        @SerializedName("display_name")
        var displayName: String? = null,
        @SerializedName("payment_message")
        var paymentMessage: String? = null,
        @SerializedName("change_baseline")
        var changeBaseline: Double? = null,
        @SerializedName("free_delivery_fee_from")
        var freeDeliveryFeeFrom: Double? = null,
        @SerializedName("invoice_enabled")
        var invoiceEnabled: Boolean? = false,
        @SerializedName("use_default_delivery_fee")
        var useDefaultDeliveryFee: Boolean = false,
        @SerializedName("age_restricted")
        var ageRestricted: Boolean? = false,
        @SerializedName("primary_status")
        var primaryStatus: Int? = 0,
        @SerializedName("secondary_status")
        var secondaryStatus: Int? = 0
) : Parcelable {

    // The store's colour code and age flag, as BasicStoreInterface hands them on
    val code: String? get() = color
    val flag: Boolean? get() = ageRestricted

    /**
     * Adding a field means adding it here and in createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(backgroundColor)
        parcel.writeString(categoriesColor)
        parcel.writeString(displayName)
        parcel.writeString(paymentMessage)
        // writeValue tags the value's type, so a null Double comes back as null and a number comes
        // back as a Double for the cast below.
        parcel.writeValue(changeBaseline)
        parcel.writeValue(freeDeliveryFeeFrom)
        parcel.writeValue(invoiceEnabled)
        // Written as 1 or 0, and read back as true for any non-zero int.
        parcel.writeInt(if (useDefaultDeliveryFee) 1 else 0)
        parcel.writeValue(ageRestricted)
        parcel.writeValue(primaryStatus)
        parcel.writeValue(secondaryStatus)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoreSettings> {
            override fun createFromParcel(parcel: Parcel): StoreSettings {
                val classLoader = StoreSettings::class.java.classLoader
                // Named arguments don't change evaluation order, so these reads run top to bottom
                // and must keep the order of the writes.
                return StoreSettings(
                        color = parcel.readString(),
                        backgroundColor = parcel.readString(),
                        categoriesColor = parcel.readString(),
                        displayName = parcel.readString(),
                        paymentMessage = parcel.readString(),
                        changeBaseline = parcel.readValue(classLoader) as Double?,
                        freeDeliveryFeeFrom = parcel.readValue(classLoader) as Double?,
                        invoiceEnabled = parcel.readValue(classLoader) as Boolean?,
                        useDefaultDeliveryFee = parcel.readInt() != 0,
                        ageRestricted = parcel.readValue(classLoader) as Boolean?,
                        primaryStatus = parcel.readValue(classLoader) as Int?,
                        secondaryStatus = parcel.readValue(classLoader) as Int?
                )
            }

            override fun newArray(size: Int): Array<StoreSettings?> = arrayOfNulls(size)
        }
    }
}
