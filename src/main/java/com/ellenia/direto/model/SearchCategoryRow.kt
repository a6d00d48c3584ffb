/*
 * Search list row that holds one category under a view type and id.
 */
package com.ellenia.direto.model

import com.ellenia.direto.model.entity.Category

class SearchCategoryRow(val category: Category, viewType: Int, id: Long) : ItemRowBase(viewType, id)
