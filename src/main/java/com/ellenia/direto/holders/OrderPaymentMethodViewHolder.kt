/*
 * Presents an order's payment method as a RecyclerView row: the companion create inflates the
 * generated binding, and bind assigns the payment-method view model so the layout's binding
 * expressions show it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderPaymentMethodViewHolderBinding
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.kandoSushi.R

class OrderPaymentMethodViewHolder(private val binding: OrderPaymentMethodViewHolderBinding) : BaseViewHolder<OrderPaymentMethodViewModel>(binding.root) {

    override fun bind(obj: OrderPaymentMethodViewModel?) {
        // Replaced on each bind because holders are reused for different rows.
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): OrderPaymentMethodViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<OrderPaymentMethodViewHolderBinding>(inflater, R.layout.order_payment_method_view_holder, parent, false)
            return OrderPaymentMethodViewHolder(binding)
        }
    }
}
