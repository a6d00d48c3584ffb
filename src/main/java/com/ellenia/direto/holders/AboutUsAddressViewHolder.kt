/*
 * Binds an AboutUsAddressViewModel item to a data-bound address row; create inflates the row
 * layout and wraps the binding in this holder.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsAddressViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.kandoSushi.R

class AboutUsAddressViewHolder(private val binding: AboutUsAddressViewHolderBinding) : BaseViewHolder<Any>(binding.root) {
    override fun bind(item: Any?) {
        // The unchecked cast throws for null or for an item of any other type.
        val viewModel = item as AboutUsAddressViewModel
        this.binding.model = viewModel
    }

    companion object {
        fun create(parentView: ViewGroup): AboutUsAddressViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself.
            val binding = DataBindingUtil.inflate<AboutUsAddressViewHolderBinding>(
                LayoutInflater.from(parentView.context), R.layout.about_us_address_view_holder, parentView, false)
            return AboutUsAddressViewHolder(binding)
        }
    }
}
