/*
 * Shows an order's identifier row: create inflates the data-binding layout without attaching it,
 * and bind sets the view model on the binding for the layout to render.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderIdViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.kandoSushi.R

class OrderIdViewHolder(private val binding: OrderIdViewHolderBinding) : BaseViewHolder<OrderIdViewModel>(binding.root) {

    override fun bind(obj: OrderIdViewModel?) {
        // A null obj is passed to the binding unchanged.
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): OrderIdViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderIdViewHolderBinding>(inflater, R.layout.order_id_view_holder, parent, false)
            return OrderIdViewHolder(binding)
        }
    }
}
