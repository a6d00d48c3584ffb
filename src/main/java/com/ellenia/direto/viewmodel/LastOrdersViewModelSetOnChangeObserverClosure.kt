/*
 * Merges stored orders into the view model's list by id, replacing only orders already shown that
 * differ; orders not in the list are ignored. Any change rebuilds the row data and reports the
 * positions of rows whose order is among the stored ones.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.viewmodel.data.LastOrdersData

/** Orders stored again (e.g. by a status push) replace the shown ones, and their rows are refreshed */
internal class LastOrdersViewModelSetOnChangeObserverClosure(private val viewModel: LastOrdersViewModel) : Observer<List<Order>> {

    override fun onChanged(storedOrders: List<Order>?) {
        var changed = false
        storedOrders.orEmpty().forEach { stored ->
            val index = viewModel.orders.indexOfFirst { it.id == stored.id }
            if (index >= 0 && viewModel.orders[index] != stored) {
                viewModel.orders[index] = stored
                changed = true
            }
        }
        // When nothing differs, the rows and positions stay as they are.
        if (!changed) return

        viewModel.ordersData = viewModel.mapOrdersToLastOrdersData()
        val changedOrders = mutableMapOf<Int, Order>()
        viewModel.ordersData.forEachIndexed { position, data ->
            if (data is LastOrdersData.OrderInfo) {
                // Every stored order found among the rows is reported, including those that were
                // already equal.
                storedOrders.orEmpty().firstOrNull { it.id == data.orderId }?.let { changedOrders[position] = it }
            }
        }
        viewModel.updateOrders(changedOrders)
        viewModel.newItemPositions.value = changedOrders.keys.toList()
    }
}
