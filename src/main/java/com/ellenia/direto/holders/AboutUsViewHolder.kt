/*
 * Holder for the main about-us row: bind hands an AboutUsViewModel to the layout binding, and
 * create inflates the layout for a parent.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsViewModel
import com.ellenia.kandoSushi.R

class AboutUsViewHolder(private val binding: AboutUsViewHolderBinding) : BaseViewHolder<Any>(binding.root) {
    override fun bind(item: Any?) {
        // The cast throws on null or on a mismatched item type.
        val viewModel = item as AboutUsViewModel
        this.binding.model = viewModel
    }

    companion object {
        fun create(parentView: ViewGroup): AboutUsViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsViewHolderBinding>(
                LayoutInflater.from(parentView.context), R.layout.about_us_view_holder, parentView, false)
            return AboutUsViewHolder(binding)
        }
    }
}
