/*
 * Turns one order item into display strings held in LiveData, all set once in init. They cover the
 * quantity, name, formatted total price, the edit and check flags, and a multi-line description
 * built from the item's sub-items and its chosen property options.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.kandoSushi.R

class OrderItemViewModel(private val orderItem: OrderData.OrderItem) : BaseViewModel() {

    val amountText = MutableLiveData<String>()
    val priceText = MutableLiveData<String>()
    val descriptionText = MutableLiveData<String>()
    val name = MutableLiveData<String>()
    val isEditable = MutableLiveData<Boolean>()
    val isChecked = MutableLiveData<Boolean>()

    init {
        isChecked.value = orderItem.isChecked

        val item = orderItem.item

        // A missing amount is shown as 1.
        amountText.value = getApp().getString(R.string.amount_value, item.amount ?: 1)

        name.value = item.name

        priceText.value = item.getTotalPrice().formatCurrency()

        isEditable.value = orderItem.isEditable

        val properties = item.properties.mapNotNull { property ->
            val options = property.options
            // Properties with no chosen options map to null, so mapNotNull drops them instead of
            // printing empty parentheses.
            val propertiesText = if (options.isNullOrEmpty()) {
                null
            } else {
                options.joinToString(", ") { it.name.orEmpty() }
            }
            // For example, a property Size with options Large and Extra gives "• Size (Large,
            // Extra)".
            propertiesText?.let { "• ${property.name} ($it)" }
        }.joinToString("\n")

        val flavors = if (item.items.isEmpty()) {
            ""
        } else {
            val itemsText = item.items.joinToString(", ") { it.name.orEmpty() }
            val flavorsLabel = getApp().getString(R.string.flavors)
            "• $flavorsLabel ($itemsText)"
        }

        // Flavors come first. trim removes the stray newline left when either part is empty, and
        // the result is an empty string when both are empty.
        descriptionText.value = listOf(flavors, properties).joinToString("\n").trim()
    }
}
