/*
 * Pizza read by Gson and parcelled by @Parcelize: its item, a base price, and the savoury and
 * sweet lists. selectedItems has no SerializedName, so Gson keys it by its field name. flavors
 * turns a null selectedItems into an empty list, and both has-checks are false on null or empty
 * lists.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Pizza(
        @SerializedName("item")
        var item: Item? = null,
        @SerializedName("base_price")
        var basePrice: Double = 0.0,
        @SerializedName("savory_items")
        var savoryItems: List<Item>? = null,
        @SerializedName("sweet_items")
        var sweetItems: List<Item>? = null,
        var selectedItems: MutableList<Item>? = null
) : Parcelable {

    val flavors: List<Item> get() = selectedItems.orEmpty()

    fun hasSavoryItems(): Boolean = !savoryItems.isNullOrEmpty()

    fun hasSweetItems(): Boolean = !sweetItems.isNullOrEmpty()
}
