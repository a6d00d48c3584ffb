/*
 * One chosen option of an item property, parsed by Gson and parcelled by Parcelize.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Option(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("price")
        var price: Double? = null,
        @SerializedName("quantity")
        var quantity: Int? = null
) : Parcelable {

    /**
     * A missing price counts as 0.0 and a missing quantity as 1, so price 2.5 with quantity 3
     * gives 7.5.
     */
    fun totalPrice(): Double = (price ?: 0.0) * (quantity ?: 1)
}
