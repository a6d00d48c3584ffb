/*
 * Describes a brand with its stores and display settings, parsed by Gson from JSON and passed
 * between Android components through a hand-written Parcelable. The parcel carries no field names,
 * so writeToParcel and CREATOR must keep exactly the same field order.
 */
package com.ellenia.direto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Brand(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("logo")
        var logo: String? = null,
        @SerializedName("encoded_name")
        var encodedName: String = "",
        @SerializedName("redirect_type")
        var redirect_type: String? = null,
        @SerializedName("stores")
        var stores: List<Store>? = null,
        @SerializedName("setting")
        var setting: BrandSetting? = null
) : Parcelable {

    /**
     * The stores go through writeValue as a generic list, so each Store has to be a type that
     * Parcel can write. The setting goes through writeParcelable and is read back with its own
     * class loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(encodedName)
        parcel.writeString(redirect_type)
        parcel.writeValue(stores)
        parcel.writeParcelable(setting, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Brand> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Brand {
                val classLoader = Brand::class.java.classLoader
                // encodedName is non-null in the class, so a null read from the parcel becomes an
                // empty string. The stores list comes back through an unchecked cast, which is why
                // the warning is suppressed.
                return Brand(
                        id = parcel.readValue(classLoader) as Long?,
                        name = parcel.readString(),
                        logo = parcel.readString(),
                        encodedName = parcel.readString() ?: "",
                        redirect_type = parcel.readString(),
                        stores = parcel.readValue(classLoader) as List<Store>?,
                        setting = parcel.readParcelable(BrandSetting::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Brand?> = arrayOfNulls(size)
        }
    }
}
