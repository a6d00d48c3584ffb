package com.ellenia.direto.viewmodel.data

// The rows of the pizza flavour list: the search bar, a category title or a flavour
sealed class PizzaItemData {

    class Search(val query: String, val category: Int, val categories: List<String>?) : PizzaItemData()

    class Category(val title: String) : PizzaItemData()

    class Item(val item: com.ellenia.direto.model.entity.Item, var isSelected: Boolean = false) : PizzaItemData()
}
