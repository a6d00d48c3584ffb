/*
 * Renders the footer row of an order list: create produces a holder from the inflated binding, and
 * bind passes the footer view model to the binding, whose layout draws the values.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderFooterViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.kandoSushi.R

class OrderFooterViewHolder(private val binding: OrderFooterViewHolderBinding) : BaseViewHolder<OrderFooterViewModel>(binding.root) {

    override fun bind(obj: OrderFooterViewModel?) {
        // Each bind overwrites the previous model, so a recycled row shows only the latest one.
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): OrderFooterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderFooterViewHolderBinding>(inflater, R.layout.order_footer_view_holder, parent, false)
            return OrderFooterViewHolder(binding)
        }
    }
}
