package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.model.entity.Item

// The rows of the item options list
sealed class OptionsData {

    // The item being built: the cart item, the menu item it comes from and its chosen flavours
    class ItemOption(val item: Item?, val baseItem: Item?, val flavors: List<Item>?)

    class Header(val option: ItemOption) : OptionsData()

    class Property(
            val property: Item.Property,
            val count: Int,
            val required: Boolean,
            val wrong: Boolean
    ) : OptionsData()

    class Option(
            val option: com.ellenia.direto.model.entity.Option,
            val property: Item.Property,
            val isChecked: Boolean,
            val isEnabled: Boolean
    ) : OptionsData()

    object Divider : OptionsData()

    class Notes(val notes: String?) : OptionsData()
}
