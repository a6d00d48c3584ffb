package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData

// The values of an item cell (item_view_holder); the binding reads them as fields
class ItemViewModel : BaseViewModel() {
    /**
     * These are fields, not properties, so the binding reads the live data directly.
     */
    @JvmField
    val iconUrl = MutableLiveData<String>()
    @JvmField
    val title = MutableLiveData<String>()
    @JvmField
    val price = MutableLiveData<String>()
    @JvmField
    val withTempItemHud = MutableLiveData<Boolean>()
}
