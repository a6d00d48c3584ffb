/*
 * Holds a divider's caption as LiveData for a data-bound row of the last-orders list.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData

class LastOrderDividerViewModel(divider: LastOrdersData.Divider) : BaseViewModel() {

    @JvmField
    val caption = MutableLiveData<String>()

    init {
        // setValue needs the main thread.
        caption.value = divider.caption
    }
}
