/*
 * Shows or hides the whole contact-channels row from the model's isVisible value, observed with
 * the hosting activity as lifecycle owner.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.OrderContactChannelsViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.kandoSushi.R

class OrderContactChannelsViewHolder(private val binding: OrderContactChannelsViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    companion object {

        fun create(group: ViewGroup): OrderContactChannelsViewHolder {
            return OrderContactChannelsViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(group.context),
                    R.layout.order_contact_channels_view_holder,
                    group,
                    false)
            )
        }

    }

    override fun onBind(item: Any?) {
        // The item must be an OrderContactChannelsViewModel or null. With null, or with no
        // activity found, nothing is observed and the row's visibility is left unchanged.
        binding.model = item as OrderContactChannelsViewModel?
        itemView.findActivity()?.let { activity ->
            binding.model?.isVisible?.observe(activity, { isVisible: Boolean? ->
                itemView.visibility = if (isVisible == true) View.VISIBLE else View.GONE
            })
        }
    }
}
