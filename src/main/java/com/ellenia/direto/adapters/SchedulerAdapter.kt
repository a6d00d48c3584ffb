/*
 * Shows schedule days or hours. setItems stores the items, copies each item's isSelected into the
 * selected array, and builds one view model per item, all index-aligned; it does not notify. The
 * select methods show a selection by setting isSelected on the row view models, not by redrawing
 * rows. A tap reads selected at the row's current position and asks SchedulerViewModel to select
 * or unselect that day or hour.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.SchedulerDateViewHolder
import com.ellenia.direto.holders.SchedulerHourViewHolder
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.holders.viewmodel.SchedulerHourViewModel
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.viewmodel.SchedulerViewModel

/** Days or hours of the scheduler; a tap selects or unselects the cell through the [SchedulerViewModel]. */
class SchedulerAdapter(private val viewModel: SchedulerViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private var items: List<ScheduleBase> = emptyList()
	private var models: List<Any> = emptyList()
	/**
	 * Selection per position. The click handlers read it to decide whether a tap selects or
	 * unselects.
	 */
	private var selected = BooleanArray(0)

	fun setItems(items: List<ScheduleBase>) {
		this.items = items
		// Seeds each position from its item, so a preselected day or hour starts out selected.
		selected = BooleanArray(items.size) { items[it].isSelected }
		models = items.map { item ->
			when (item) {
				is ScheduleDate -> SchedulerDateViewModel(item, viewModel)
				else -> SchedulerHourViewModel(item as ScheduleHour, viewModel)
			}
		}
	}

	/** Marks only the cell at [position] as selected */
	fun select(position: Int, isDate: Boolean) {
		// Example: position 2 of 4 makes selected [false, false, true, false]. A position out of
		// range clears everything.
		items.forEachIndexed { index, item ->
			setSelected(index, index == position, isDate)
		}
	}

	/** Clears the selection */
	fun select(isDate: Boolean) {
		items.forEachIndexed { index, _ -> setSelected(index, false, isDate) }
	}

	private fun setSelected(index: Int, selected: Boolean, isDate: Boolean) {
		this.selected[index] = selected
		val model = models[index]
		// Only models of the matching kind get the new value, yet the selected array is updated
		// for every index either way.
		if (isDate && model is SchedulerDateViewModel) {
			model.isSelected.value = selected
		} else if (!isDate && model is SchedulerHourViewModel) {
			model.isSelected.value = selected
		}
	}

	/**
	 * Anything that is not a date is treated as an hour, and setItems casts it to ScheduleHour.
	 */
	override fun getItemViewType(position: Int): Int = if (items[position] is ScheduleDate) DATE else HOUR

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return if (viewType == DATE) SchedulerDateViewHolder.inflate(parent) else SchedulerHourViewHolder.inflate(parent)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		val model = models[position]
		if (holder is SchedulerDateViewHolder) {
			holder.onBind(model)
			holder.itemView.setOnClickListener {
				// The position is read when the tap happens, so a row that has moved uses its
				// current index; the item itself is the one captured at bind time.
				viewModel.selectDay(!selected[holder.adapterPosition], (item as ScheduleDate).availableDay)
			}
		} else if (holder is SchedulerHourViewHolder) {
			holder.onBind(model)
			holder.itemView.setOnClickListener {
				viewModel.selectHour(!selected[holder.adapterPosition], (item as ScheduleHour).time)
			}
		}
	}

	override fun getItemCount(): Int = items.size

	companion object {
		private const val DATE = 0
		private const val HOUR = 1
	}
}
