/*
 * Shows one flavour row from values copied at construction and passes a tap to the adapter's
 * listener with the flavour's item.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.adapters.PizzaItemAdapter
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.viewmodel.data.PizzaItemData

// A flavour of the pizza; a tap adds it to or removes it from the pizza
class PizzaItemViewModel(private val data: PizzaItemData.Item, private val listener: PizzaItemAdapter.Listener) : BaseViewModel() {
    val item: Item get() = data.item
    val name = MutableLiveData<String>()
    val description = MutableLiveData<String>()
    val price = MutableLiveData<String>()
    val isSelected = MutableLiveData<Boolean>()

    init {
        name.value = data.item.name
        description.value = data.item.description
        price.value = data.item.formattedPrice
        isSelected.value = data.isSelected
    }

    /**
     * The tap does not change isSelected here; the row shows only what the data said when it was
     * built.
     */
    fun onClick() {
        listener.onItemClicked(data.item)
    }
}
