/*
 * Holds a delivery address parsed by Gson and passes it between Android components through a
 * hand-written Parcelable. Predicates classify the address as takeout, saved, unlisted, incomplete
 * or free from its street parts, its id and its nested fee and user address. The display texts all
 * build on formatted(), with fallbacks to the user's own name or the server's full text. Request
 * parameters come from a chain: toParams() gives raw fields, toMap() nests them under a property
 * name and toArrayMap() turns the values into strings. writeToParcel and CREATOR must handle the
 * fields in the same order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Coordinates can arrive as lat/lng or as latitude/longitude, and toParams sends lat/lng, falling
 * back to the other pair. The numeric saved field is read only by isTakeout, while isSaved looks
 * at the user address id instead.
 */
data class Address(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("saved")
        var saved: Int? = 0,
        @SerializedName("store_id")
        var storeId: Long? = null,
        @SerializedName("street")
        var street: String? = null,
        @SerializedName("number")
        var number: String? = null,
        @SerializedName("complement")
        var complement: String? = null,
        @SerializedName("neighborhood")
        var neighborhood: String? = null,
        @SerializedName("city")
        var city: String? = null,
        @SerializedName("state")
        var state: String? = null,
        @SerializedName("zip_code")
        var zipCode: String? = null,
        @SerializedName("lat")
        var lat: String? = null,
        @SerializedName("lng")
        var lng: String? = null,
        @SerializedName("latitude")
        var latitude: String? = null,
        @SerializedName("longitude")
        var longitude: String? = null,
        @SerializedName("full_address")
        var fullAddress: String? = null,
        @JvmField
        @SerializedName("subtitle")
        var subtitle: String? = null,
        @SerializedName("default_status")
        var defaultStatus: Int? = null,
        @SerializedName("delivery_fee")
        var deliveryFee: DeliveryFee? = null,
        @SerializedName("user_address")
        var userAddress: UserAddress? = null,
        @Expose(serialize = false)
        var deliveryFeeUpdatedAt: Long? = null
) : Parcelable {

    // Parcelize generates the parcel code for this class, and Address writes it with
    // writeParcelable.
    @Parcelize
    data class UserAddress(
            @SerializedName("id")
            var id: Long? = null,
            // The name the user gave the address, sent as "description" and shown as its title: one value
            @SerializedName(value = "description", alternate = ["title"])
            var description: String? = null
    ) : Parcelable {
        /**
         * This property has no field of its own, so Gson and the parcel only ever see description,
         * and setting title changes what is sent as description.
         */
        var title: String?
            get() = description
            set(value) {
                description = value
            }
    }

    // The takeout "address" carries no street: it is marked by its id or by the saved flag
    fun isTakeout(): Boolean = id == TAKEOUT_ID || (saved == 1 && street.isNullOrEmpty())

    // Saved means the address is linked to a user address that has an id; the numeric saved field
    // plays no part here.
    fun isSaved(): Boolean = userAddress?.id != null

    // True for takeout and for any address without a street, such as one that holds only
    // coordinates.
    fun isUnlisted(): Boolean = isTakeout() || street.isNullOrEmpty()

    // Complement and neighborhood are optional. Each of street, number, city, state and zip code
    // needs non-whitespace text, so a number of " " makes the address incomplete.
    fun isIncomplete(): Boolean = street.isNullOrBlank() || number.isNullOrBlank() || city.isNullOrBlank() ||
            state.isNullOrBlank() || zipCode.isNullOrBlank()

    fun isValid(): Boolean = !isIncomplete()

    // A missing fee counts as not free.
    fun isFree(): Boolean = deliveryFee?.isFree() == true

    // Prefers the user's own name for the address, then the formatted text, and returns null when
    // both are empty. A title of only spaces is kept, because only emptiness is tested.
    fun label(): String? = userAddress?.title?.takeUnless { it.isEmpty() } ?: formatted().takeUnless { it.isEmpty() }

    // Unlike label, the result is never null: without a user title it joins street and number, for
    // example "S, 10", and gives an empty string when both are missing.
    fun getTitle(): String? = userAddress?.title?.takeUnless { it.isEmpty() } ?: listOf(street, number).filterNot { it.isNullOrEmpty() }.joinToString(", ")

    // Falls back to the server's full_address text, and then to empty, only when no part of the
    // formatted text is present.
    fun fullAddress(): String = formatted().ifEmpty { fullAddress.orEmpty() }

    // "Street, number, complement, neighborhood - city"
    fun formatted(): String {
        // Blank parts are dropped so that no doubled commas appear: street S, number 10, a blank
        // complement and neighborhood N give "S, 10, N".
        var text = listOf(street, number, complement, neighborhood).filterNot { it.isNullOrBlank() }.joinToString(", ")
        if (!city.isNullOrBlank()) {
            // The city is joined with a dash or stands alone: adding city C gives "S, 10, N - C",
            // and with no other parts the text is just "C". State and zip code never appear.
            text += if (text.isEmpty()) city else " - $city"
        }
        return text
    }

    // Keys match the backend field names and values may be null. The id is left out here, and
    // toMap adds it.
    fun toParams(): Map<String, Any?> = mapOf(
            "street" to street,
            "number" to number,
            "complement" to complement,
            "neighborhood" to neighborhood,
            "city" to city,
            "state" to state,
            "zip_code" to zipCode,
            "lat" to (lat ?: latitude),
            "lng" to (lng ?: longitude)
    )

    // Wraps each key in the form-style name property[key], skips null values, then adds the id
    // when it is present. For example, toMap("address") with street S and id 7 gives
    // address[street]=S and address[id]=7.
    fun toMap(property: String): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        for ((key, value) in toParams()) {
            value?.let { map["$property[$key]"] = it }
        }
        id?.let { map["$property[id]"] = it }
        return map
    }

    // Every value goes through toString(), so id 7 becomes "7", and every key carries the address
    // prefix.
    fun toArrayMap(): ArrayMap<String, String> {
        val map = ArrayMap<String, String>()
        for ((key, value) in toMap("address")) {
            map[key] = value.toString()
        }
        return map
    }

    // writeValue keeps null for the boxed numbers. The write order here is the contract that
    // createFromParcel reads back, so a field that is added or moved must change in both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(saved)
        parcel.writeValue(storeId)
        parcel.writeString(street)
        parcel.writeString(number)
        parcel.writeString(complement)
        parcel.writeString(neighborhood)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        parcel.writeString(lat)
        parcel.writeString(lng)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(fullAddress)
        parcel.writeString(subtitle)
        parcel.writeValue(defaultStatus)
        parcel.writeParcelable(deliveryFee, flags)
        parcel.writeParcelable(userAddress, flags)
        parcel.writeValue(deliveryFeeUpdatedAt)
    }

    // Nothing here writes a file descriptor, so the flags are 0.
    override fun describeContents(): Int = 0

    companion object {
        /**
         * isTakeout treats an address with this id as takeout whatever its street holds.
         */
        const val TAKEOUT_ID = 1L

        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                // readValue needs a class loader to rebuild the boxed numbers, and the nested
                // Parcelables are read with their own classes' loaders.
                val classLoader = Address::class.java.classLoader
                return Address(
                        id = parcel.readValue(classLoader) as Long?,
                        saved = parcel.readValue(classLoader) as Int?,
                        storeId = parcel.readValue(classLoader) as Long?,
                        street = parcel.readString(),
                        number = parcel.readString(),
                        complement = parcel.readString(),
                        neighborhood = parcel.readString(),
                        city = parcel.readString(),
                        state = parcel.readString(),
                        zipCode = parcel.readString(),
                        lat = parcel.readString(),
                        lng = parcel.readString(),
                        latitude = parcel.readString(),
                        longitude = parcel.readString(),
                        fullAddress = parcel.readString(),
                        subtitle = parcel.readString(),
                        defaultStatus = parcel.readValue(classLoader) as Int?,
                        deliveryFee = parcel.readParcelable(DeliveryFee::class.java.classLoader),
                        userAddress = parcel.readParcelable(UserAddress::class.java.classLoader),
                        deliveryFeeUpdatedAt = parcel.readValue(classLoader) as Long?
                )
            }

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
