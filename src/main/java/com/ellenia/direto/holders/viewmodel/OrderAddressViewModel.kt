/*
 * Gives an order address its display title, set once at construction. Takeout orders show the
 * takeout label, and other orders show the address text.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.kandoSushi.R

class OrderAddressViewModel(private val address: OrderData.OrderAddress) : BaseViewModel() {

    val title = MutableLiveData<String>().apply {
        // isTakeout is compared with true, so a null flag counts as not takeout.
        value = if (address.isTakeout == true) {
            getApp().getString(R.string.delivery_method_takeout)
        } else {
            address.text
        }
    }
}
