/*
 * Holds the state of the search row of the flavour list and forwards query and category changes to
 * the adapter's listener, which does the filtering. The last chosen category is kept here so that
 * a repeated choice is dropped.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.adapters.PizzaItemAdapter
import com.ellenia.direto.viewmodel.data.PizzaItemData

// The search bar of the flavour list, with the category picker when the pizza has both kinds
class PizzaItemSearchViewModel(search: PizzaItemData.Search, private val listener: PizzaItemAdapter.Listener) : BaseViewModel() {
    @JvmField
    val contentVisible = MutableLiveData<Boolean>()
    val categories = MutableLiveData<Pair<Int, List<String>>?>()
    val searchVisible = MutableLiveData<Boolean>()
    val searchText = MutableLiveData<String?>()

    private var category = search.category

    init {
        contentVisible.value = true
        // Pairs the selected index with the titles; null when the data has no categories.
        categories.value = search.categories?.let { Pair(search.category, it) }
        searchVisible.value = search.query.isNotEmpty()
        searchText.value = search.query
    }

    fun onSearchVisible(visible: Boolean) {
        searchVisible.value = visible
    }

    fun onSearchText(text: String?) {
        listener.onQueryChanged(text ?: "")
    }

    fun onCategorySelected(position: Int) {
        // Picking the category that is already chosen sends nothing to the listener.
        if (position == category) return
        category = position
        listener.onCategorySelected(position)
    }
}
