package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.PizzaItemData

// A title of the flavour list (savory, sweet)
class PizzaItemCategoryViewModel(category: PizzaItemData.Category) : BaseViewModel() {
    @JvmField
    val title = MutableLiveData<String>()

    init {
        title.value = category.title
    }
}
