package com.ellenia.direto.model.entity.wrapper

import android.os.Parcelable
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.model.entity.PizzaSetting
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

    // Base price, plus the flavours as the pizza setting prices them, plus the chosen options; times the amount
    fun totalPrice(): Double {
        val base = item?.numericPrice ?: 0.0
        val flavorPrices = flavors.orEmpty().map { (it.numericPrice ?: 0.0) * (it.amount ?: 1) }
        val flavorsPrice = if (flavorPrices.isEmpty()) 0.0 else when (item?.pizzaSetting?.calculationType) {
            PizzaSetting.CalculationType.Max -> flavorPrices.maxOrNull() ?: 0.0
            PizzaSetting.CalculationType.Min -> flavorPrices.minOrNull() ?: 0.0
            PizzaSetting.CalculationType.Average -> flavorPrices.sum() / flavors.orEmpty().sumOf { it.amount ?: 1 }
            else -> flavorPrices.sum()
        }
        val optionsPrice = properties.orEmpty().sumOf { property -> property.options.orEmpty().sumOf { it.totalPrice() } }
        return (base + flavorsPrice + optionsPrice) * (item?.amount ?: 1)
    }
}
