/*
 * Menu list row whose view type tells which of its item, category or featured items is set; all
 * three default to null. The id constants keep header and category row ids apart from item ids, as
 * Category.toItemRows does with CATEGORY_ID_OFFSET.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.wrapper.CategoriesList

class ItemRow(
        viewType: Int,
        id: Long,
        val item: Item? = null,
        val category: Category? = null,
        val featuredItems: CategoriesList.FeaturedItems? = null
) : ItemRowBase(viewType, id) {

    companion object {
        // The view types of MenuAdapter
        const val TYPE_CATEGORY = 1
        const val TYPE_ITEM = 2
        const val TYPE_FEATURED_HEADER = 5
        const val TYPE_FEATURED_ITEM = 6

        const val FEATURED_HEADER_ID = -4L
        const val CATEGORY_ID_OFFSET = 1_000_000L
        const val FEATURED_ID_OFFSET = 2_000_000L
    }
}
