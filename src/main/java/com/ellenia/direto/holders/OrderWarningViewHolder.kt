/*
 * Binds an order-warning row to its model and drives the container's visibility from the model's
 * `isVisible` LiveData. That LiveData is observed with the activity found from the row's view as
 * the lifecycle owner. `inflate` creates the holder from its data-bound layout without attaching
 * it to the parent.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.OrderWarningViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel
import com.ellenia.kandoSushi.R

class OrderWarningViewHolder(private val binding: OrderWarningViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {

    override fun onBind(data: Any?) {
        binding.model = data as OrderWarningViewModel?
        val activity = itemView.findActivity() ?: return
        // The container mirrors the value: `true` gives VISIBLE and `false` gives GONE; with no
        // activity nothing is observed.
        binding.model?.isVisible?.observe(activity, Observer { binding.container.isVisible = it })
    }

    companion object {
        /**
         * The parent group supplies the context and layout params; the new view is not attached to
         * it here.
         */
        fun inflate(parent: ViewGroup): OrderWarningViewHolder {
            val binding: OrderWarningViewHolderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.order_warning_view_holder,
                parent, false
            )
            return OrderWarningViewHolder(binding)
        }
    }
}
