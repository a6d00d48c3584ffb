/*
 * Formats an order footer's amounts as currency strings, and shows or hides its optional rows with
 * View.VISIBLE or View.GONE, for a data-bound footer.
 */
package com.ellenia.direto.holders.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData

class OrderFooterViewModel(footer: OrderData.OrderFooter) : BaseViewModel() {

    @JvmField
    val subtotal = MutableLiveData<String>()
    @JvmField
    val discount = MutableLiveData<String>()
    @JvmField
    val deliveryFee = MutableLiveData<String>()
    @JvmField
    val total = MutableLiveData<String>()
    @JvmField
    val prize = MutableLiveData<String>()
    @JvmField
    val prizeVisibility = MutableLiveData<Int>()
    @JvmField
    val discountVisibility = MutableLiveData<Int>()

    init {
        subtotal.value = footer.subtotal.formatCurrency()
        // The discount text always carries a leading minus, even when its row is hidden.
        discount.value = "- " + footer.discount.formatCurrency()
        deliveryFee.value = footer.deliveryFee.formatCurrency()
        total.value = footer.total.formatCurrency()
        prize.value = footer.benefit
        // The discount row shows only for amounts above zero, and the prize row only for a
        // non-empty benefit.
        discountVisibility.value = if (footer.discount > 0.0) View.VISIBLE else View.GONE
        prizeVisibility.value = if (footer.benefit.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
