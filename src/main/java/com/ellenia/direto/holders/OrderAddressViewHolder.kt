/*
 * Renders an order's address as a RecyclerView row: create inflates the data-binding layout
 * unattached, and bind assigns the view model to the binding so the layout's expressions display
 * it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderAddressViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.kandoSushi.R

class OrderAddressViewHolder(private val binding: OrderAddressViewHolderBinding) : BaseViewHolder<OrderAddressViewModel>(binding.root) {

    override fun bind(obj: OrderAddressViewModel?) {
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): OrderAddressViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false so RecyclerView can add the row itself.
            val binding = DataBindingUtil.inflate<OrderAddressViewHolderBinding>(inflater, R.layout.order_address_view_holder, parent, false)
            return OrderAddressViewHolder(binding)
        }
    }
}
