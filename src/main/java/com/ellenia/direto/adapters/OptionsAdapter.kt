/*
 * Draws the options screen from two parallel lists. rawList decides the kind of each row, and list
 * supplies the view model bound to it. Only assigning list redraws, so rawList should be assigned
 * first. The row count is the shorter of the two lists. clearSelections and select change the
 * checked state on option view models directly and then redraw just those rows.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.databinding.OptionViewHolderBinding
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.OptionsDividerViewHolder
import com.ellenia.direto.holders.OptionsHeaderViewHolder
import com.ellenia.direto.holders.OptionsNotesViewHolder
import com.ellenia.direto.holders.OptionsPropertyViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.OptionViewModel
import com.ellenia.direto.viewmodel.OptionsViewModel
import com.ellenia.direto.viewmodel.data.OptionsData
import com.ellenia.kandoSushi.R

// The rows of the options screen; the row view models report to the screen's OptionsViewModel
class OptionsAdapter(val onCheckChange: OptionsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list: List<BaseViewModel?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Not notified on assignment; it only steers view types.
     */
    var rawList: List<OptionsData> = emptyList()

    override fun getItemViewType(position: Int): Int {
        // Positions beyond rawList, or entries of any other kind, become dividers.
        return when (rawList.getOrNull(position)) {
            is OptionsData.Header -> TYPE_HEADER
            is OptionsData.Property -> TYPE_PROPERTY
            is OptionsData.Option -> TYPE_OPTION
            is OptionsData.Notes -> TYPE_NOTES
            else -> TYPE_DIVIDER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> OptionsHeaderViewHolder.create(parent)
            TYPE_PROPERTY -> OptionsPropertyViewHolder.create(parent)
            TYPE_OPTION -> OptionViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.option_view_holder, parent, false))
            TYPE_NOTES -> OptionsNotesViewHolder.create(parent)
            else -> OptionsDividerViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<Any>).bind(list.getOrNull(position))
    }

    /**
     * Example: a list of 5 and a rawList of 4 shows 4 rows, so a trailing view model without its
     * data is never drawn.
     */
    override fun getItemCount(): Int = minOf(list.size, rawList.size)

    /**
     * Only rows that are checked get unchecked and redrawn, which leaves every other row
     * untouched.
     */
    fun clearSelections() {
        list.forEachIndexed { index, model ->
            if (model is OptionViewModel && model.isChecked.value == true) {
                model.setChecked(false)
                notifyItemChanged(index)
            }
        }
    }

    fun select(index: Int) {
        // An index out of range, or one pointing at a row that is not an option, is ignored.
        val model = list.getOrNull(index) as? OptionViewModel ?: return
        model.setChecked(true)
        notifyItemChanged(index)
    }

    // An option row: bound to its view model, a tap chooses or drops the option
    class OptionViewHolder(private val binding: OptionViewHolderBinding) : BaseViewHolder<Any>(binding.root) {
        override fun onBind(item: Any?) {
            val model = item as? OptionViewModel ?: return
            binding.setViewModel(model)
            // Applies the new model to the views now, in this bind pass, so the enabled and click
            // settings below work on the updated row.
            binding.executePendingBindings()
            // A checked option stays enabled even when its model is disabled, so it can still be
            // tapped to drop it.
            itemView.isEnabled = model.isEnabled || model.isChecked.value == true
            itemView.setOnClickListener { model.onClick() }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PROPERTY = 1
        private const val TYPE_OPTION = 2
        private const val TYPE_NOTES = 3
        private const val TYPE_DIVIDER = 4
    }
}
