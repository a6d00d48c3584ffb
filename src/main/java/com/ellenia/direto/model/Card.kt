/*
 * A payment card as sent by the backend and passed between screens as a Parcelable, with three
 * derived getters for display.
 */
package com.ellenia.direto.model

import android.os.Parcelable
import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Card(
        @SerializedName("id")
        var cardId: Long? = null,
        @SerializedName("brand")
        var brand: String? = null,
        @SerializedName("image_url")
        var imageUrl: String? = null,
        @SerializedName("last_digits")
        var lastDigits: String? = null,
        @SerializedName("holder_document")
        var holderDocument: String? = null,
        @SerializedName("expiry_month")
        var expiryMonth: Int? = null,
        @SerializedName("expiry_year")
        var expiryYear: Int? = null,
        @SerializedName("holder_name")
        var holderName: String? = null,
        @SerializedName("holder_address")
        var holderAddress: Address? = null,
        @SerializedName("token")
        var token: String? = null,
        @SerializedName("installments")
        var installments: Int? = null,
        @SerializedName("saved")
        var saved: Int? = null,
        @SerializedName("alias")
        var alias: String? = null,
        @SerializedName("cvv")
        var cvv: String? = null,
        @SerializedName("number")
        var number: String? = null,
        @Expose(serialize = false)
        var billingAddress: Address? = null
) : Parcelable {

    /**
     * The brand in lowercase, so "VISA" gives "visa"; null stays null.
     */
    val flag: String? get() = brand?.lowercase()

    val flagImage: String? get() = imageUrl

    /**
     * Prefers last_digits; otherwise the number's last four characters, so "12345678" gives
     * "5678", or the whole number if it is shorter.
     */
    val lastNumbers: String? get() = lastDigits ?: number?.takeLast(4)
}
