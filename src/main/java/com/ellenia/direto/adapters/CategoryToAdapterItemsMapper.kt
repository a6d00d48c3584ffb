package com.ellenia.direto.adapters

import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.ItemRowBase
import com.ellenia.direto.model.SearchCategoryRow
import com.ellenia.direto.model.entity.Category
import rx.functions.Func1

// A category of the search list: its title row followed by a row for each of its items
object CategoryToAdapterItemsMapper : Func1<Category, List<ItemRowBase>> {
    override fun call(category: Category): List<ItemRowBase> {
        val rows = mutableListOf<ItemRowBase>(SearchCategoryRow(category, SearchMenuAdapter.TYPE_CATEGORY, -(category.id ?: 0L) - ItemRow.CATEGORY_ID_OFFSET))
        category.items?.forEach { item ->
            rows.add(ItemRow(SearchMenuAdapter.TYPE_ITEM, item.id ?: 0L, item = item, category = category))
        }
        return rows
    }
}
