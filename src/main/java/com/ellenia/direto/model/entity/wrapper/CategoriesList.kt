/*
 * Menu listing read by Gson: categories, plus a FeaturedItems list that also carries a title.
 */
package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.ItemRowBase
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.google.gson.annotations.SerializedName

data class CategoriesList(
        @SerializedName("categories")
        var categories: List<Category> = emptyList(),
        @SerializedName("featured_items")
        var featuredItems: FeaturedItems = FeaturedItems()
) {

    // The featured items of the menu, shown under their own title before the categories
    class FeaturedItems(var name: String? = null, items: List<Item> = emptyList()) : ArrayList<Item>(items) {

        fun toItemRows(): List<ItemRowBase> {
            val rows = mutableListOf<ItemRowBase>(ItemRow(ItemRow.TYPE_FEATURED_HEADER, ItemRow.FEATURED_HEADER_ID, featuredItems = this))
            // After the header row, each featured item gets its id negated and lowered by
            // ItemRow.FEATURED_ID_OFFSET. Item 12 becomes -12 minus that offset, and a null id
            // counts as 0.
            forEach { item ->
                rows.add(ItemRow(ItemRow.TYPE_FEATURED_ITEM, -(item.id ?: 0L) - ItemRow.FEATURED_ID_OFFSET, item = item))
            }
            return rows
        }
    }
}
