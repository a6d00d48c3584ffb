/*
 * A menu item parsed by Gson and parcelled by Parcelize, with price data, a chosen amount, an
 * observation, properties with their options and nested items. Several properties are aliases over
 * stored fields rather than fields of their own, so only the constructor fields are serialized and
 * parcelled. getTotalPrice combines the base price, the options chosen under every property and
 * the amount.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Item(
        @Expose(serialize = false)
        var uid: Long? = null,
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("category_id")
        var categoryId: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("cover_photo")
        var coverPhoto: String? = null,
        @SerializedName("price")
        var numericPrice: Double? = null,
        @SerializedName("formatted_price")
        var formattedPrice: String? = null,
        @SerializedName("formatted_promotional_old_price")
        var formattedPromotionalOldPrice: String? = null,
        @SerializedName("featured_item")
        var featuredItem: String? = null,
        @SerializedName("is_new")
        var isNew: Boolean? = false,
        @SerializedName("tag")
        var tag: String? = null,
        @SerializedName("amount")
        var amount: Int? = 1,
        @SerializedName("observation")
        var observation: String? = null,
        @SerializedName("pizza_setting")
        var pizzaSetting: PizzaSetting? = null,
        @SerializedName("flavors_property")
        var flavorsProperty: String? = null,
        @SerializedName("properties")
        var properties: List<Property> = emptyList(),
        @SerializedName("items")
        var items: List<Item> = emptyList()
) : Parcelable {

    // A group of options on an item; the prices of its chosen options are summed into the item
    // total.
    @Parcelize
    data class Property(
            @SerializedName("id")
            var id: Long? = null,
            @SerializedName("name")
            var name: String = "",
            @SerializedName("description")
            var description: String? = null,
            @SerializedName("minimum")
            var minimum: Int = 0,
            @SerializedName("maximum")
            var maximum: Int = 0,
            @SerializedName("options")
            var options: List<Option>? = null
    ) : Parcelable

    enum class FeaturedItemEnum {
        MOST_ORDERED,
        FOR_YOU,
        CUSTOM
    }

    val itemId: Long? get() = id

    // Alias of amount with no field of its own, so Gson and the parcel see only amount; comments
    // works the same way over observation.
    var quantity: Int?
        get() = amount
        set(value) {
            amount = value
        }

    var comments: String?
        get() = observation
        set(value) {
            observation = value
        }

    // Matches featuredItem against the enum names ignoring case, so "most_ordered" gives
    // MOST_ORDERED, and null or any other text gives null.
    val featuredItemEnum: FeaturedItemEnum?
        get() = FeaturedItemEnum.values().firstOrNull { it.name.equals(featuredItem, ignoreCase = true) }

    fun price(): Double? = numericPrice

    // The unit price with the chosen options and flavours, times the amount
    @get:JvmName("totalPriceValue")
    val totalPrice: Double
        get() = getTotalPrice()

    // The totalPrice property renames its JVM getter to totalPriceValue, because the default
    // getter name would clash with this function.
    fun getTotalPrice(): Double {
        // Options are summed per unit across all properties and added to the base price before
        // multiplying: base 10.0 plus one option at 2.0 × 2 gives 14.0, and times amount 3 gives
        // 42.0. A missing price counts as 0.0 and a missing amount as 1.
        val optionsPrice = properties.sumOf { property -> property.options?.sumOf { it.totalPrice() } ?: 0.0 }
        return ((numericPrice ?: 0.0) + optionsPrice) * (amount ?: 1)
    }
}
