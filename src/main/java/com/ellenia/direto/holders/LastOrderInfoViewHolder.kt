/*
 * Displays last-order details as a RecyclerView row: the companion create inflates the
 * data-binding layout, and each bind replaces the layout's model variable with the given view
 * model.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.LastOrderInfoViewHolderBinding
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.kandoSushi.R

class LastOrderInfoViewHolder(private val binding: LastOrderInfoViewHolderBinding) : BaseViewHolder<LastOrderInfoViewModel>(binding.root) {

    /**
     * A null obj is assigned unchanged, so the layout's binding expressions evaluate against a
     * null model.
     */
    override fun bind(obj: LastOrderInfoViewModel?) {
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): LastOrderInfoViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<LastOrderInfoViewHolderBinding>(inflater, R.layout.last_order_info_view_holder, parent, false)
            return LastOrderInfoViewHolder(binding)
        }
    }
}
