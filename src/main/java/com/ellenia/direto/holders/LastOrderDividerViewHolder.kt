/*
 * Wraps a data-bound divider row for a RecyclerView list: create inflates the layout into a
 * generated binding, and bind hands the view model to that binding so the layout's expressions
 * render it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderDividerViewHolderBinding
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.kandoSushi.R

class LastOrderDividerViewHolder(private val binding: LastOrderDividerViewHolderBinding) : BaseViewHolder<LastOrderDividerViewModel>(binding.root) {

    override fun bind(obj: LastOrderDividerViewModel?) {
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): LastOrderDividerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView adds the item view to the parent
            // itself.
            val binding = DataBindingUtil.inflate<LastOrderDividerViewHolderBinding>(inflater, R.layout.last_order_divider_view_holder, parent, false)
            return LastOrderDividerViewHolder(binding)
        }
    }
}
