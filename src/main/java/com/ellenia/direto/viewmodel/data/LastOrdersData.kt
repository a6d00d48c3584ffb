package com.ellenia.direto.viewmodel.data

import com.ellenia.direto.interfaces.BasicOrder

/** Rows of the last orders list: a day divider or one order of that day. */
sealed class LastOrdersData {

    data class Divider(val caption: String) : LastOrdersData()

    data class OrderInfo(
        val orderId: Long,
        var storeLogo: String?,
        var storeName: String?,
        val isScheduled: Boolean,
        val orderStatus: BasicOrder.StatusType?,
        val number: Long = orderId,
        val total: Double = 0.0,
        val isTakeout: Boolean = false,
        val note: String? = null
    ) : LastOrdersData() {

        val status: BasicOrder.StatusType?
            get() = orderStatus
    }
}
