/*
 * Copies an order title and its visibility flag into LiveData for a data-bound header row.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

class OrderTitleViewModel(orderTitle: OrderData.OrderTitle) : BaseViewModel() {

    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val visible = MutableLiveData<Boolean>()

    init {
        // Set once, so later changes to the OrderTitle aren't reflected.
        title.value = orderTitle.title
        visible.value = orderTitle.isVisible
    }
}
