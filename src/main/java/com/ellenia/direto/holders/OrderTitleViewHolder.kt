/*
 * Binds an order-title row to its model and shows or hides the logo from the model's `visible`
 * LiveData. That LiveData is observed with the activity found from the row's view as the lifecycle
 * owner. `inflate` creates the holder from its data-bound layout without attaching it to the
 * parent.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.OrderTitleViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.kandoSushi.R

class OrderTitleViewHolder(private val binding: OrderTitleViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {

    override fun onBind(data: Any?) {
        binding.model = data as OrderTitleViewModel?
        val activity = itemView.findActivity() ?: return
        // Only runs when an activity was found; each value drives the logo, so `true` shows it and
        // `false` makes it GONE, taking no space.
        binding.model?.visible?.observe(activity, Observer {
            binding.logo.isGone = !it
        })
    }

    companion object {
        /**
         * The parent group supplies the context and layout params; the new view is not attached to
         * it here.
         */
        fun inflate(parent: ViewGroup): OrderTitleViewHolder {
            val binding: OrderTitleViewHolderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.order_title_view_holder,
                parent, false
            )
            return OrderTitleViewHolder(binding)
        }
    }
}
