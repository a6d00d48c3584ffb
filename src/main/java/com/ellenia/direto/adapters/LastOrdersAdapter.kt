/*
 * The rows come from ordersList, which holds divider and order view models. storeList holds the
 * matching data at the same positions and is what updateItem rebuilds from. Setting ordersList
 * redraws every row, but setting storeList does not notify, so the two lists should be set
 * together. removeItem and updateItem change both lists in place and redraw only the affected row.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.LastOrderDividerViewHolder
import com.ellenia.direto.holders.LastOrderInfoViewHolder
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData

/** Last orders grouped by day: a divider row, then the orders of that day. */
class LastOrdersAdapter(val viewModel: LastOrdersViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Declared as an out-projected list, so writes go through the casts in removeItem and
	 * updateItem.
	 */
	var ordersList: MutableList<out Any?> = mutableListOf()
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	var storeList: List<LastOrdersData> = emptyList()

	fun removeItem(position: Int) {
		(ordersList as MutableList<*>).removeAt(position)
		// storeList is read-only, so it is rebuilt without the removed position; every later index
		// shifts down by one, as it does in ordersList.
		storeList = storeList.filterIndexed { index, _ -> index != position }
		notifyItemRemoved(position)
	}

	/**
	 * Builds a fresh order view model from storeList's current data. A divider position only gets
	 * a redraw.
	 */
	fun updateItem(position: Int) {
		val data = storeList[position]
		// The size check keeps the write within ordersList when storeList is longer than it.
		if (data is LastOrdersData.OrderInfo && position < ordersList.size) {
			@Suppress("UNCHECKED_CAST")
			(ordersList as MutableList<Any?>)[position] = LastOrderInfoViewModel(data, viewModel)
		}
		notifyItemChanged(position)
	}

	fun updateAll() {
		notifyDataSetChanged()
	}

	/**
	 * Anything that is not a divider model, null included, is drawn as an order row.
	 */
	override fun getItemViewType(position: Int): Int =
			if (ordersList[position] is LastOrderDividerViewModel) DIVIDER else ORDER

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
			if (viewType == DIVIDER) LastOrderDividerViewHolder.create(parent) else LastOrderInfoViewHolder.create(parent)

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val model = ordersList[position]
		when (holder) {
			is LastOrderDividerViewHolder -> holder.bind(model as LastOrderDividerViewModel?)
			is LastOrderInfoViewHolder -> holder.bind(model as LastOrderInfoViewModel?)
		}
	}

	override fun getItemCount(): Int = ordersList.size

	companion object {
		private const val DIVIDER = 0
		private const val ORDER = 1
	}
}
