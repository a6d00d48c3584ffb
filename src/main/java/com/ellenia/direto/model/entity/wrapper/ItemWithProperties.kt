package com.ellenia.direto.model.entity.wrapper

import android.os.Parcelable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Option
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ItemWithProperties(
        var item: Item? = null,
        var flavors: List<Item>? = null,
        var properties: List<PropertyWithOptions>? = null
) : Parcelable {

    @Parcelize
    data class PropertyWithOptions(
            var property: Item.Property? = null,
            var options: List<Option>? = null
    ) : Parcelable

    val propertyOptions: List<PropertyWithOptions>? get() = properties

    val items: List<Item> get() = flavors.orEmpty()

    fun pricedItem(): Item? = item

    // The item's price (a pizza's already holds its flavours, priced by the pizza builder), plus the chosen options; times the amount
    fun totalPrice(): Double {
        val base = item?.numericPrice ?: 0.0
        val optionsPrice = properties.orEmpty().sumOf { property -> property.options.orEmpty().sumOf { it.totalPrice() } }
        return (base + optionsPrice) * (item?.amount ?: 1)
    }
}
