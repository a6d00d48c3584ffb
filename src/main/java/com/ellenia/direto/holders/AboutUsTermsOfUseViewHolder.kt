/*
 * Binds the terms-of-use row to an AboutUsTermsOfUseViewModel through data binding; create
 * inflates the layout against the parent for sizing and returns the holder.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsTermsOfUseViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.kandoSushi.R

class AboutUsTermsOfUseViewHolder(private val binding: AboutUsTermsOfUseViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    override fun bind(item: Any?) {
        // Requires the item to be that view model; null or another type throws here.
        val viewModel = item as AboutUsTermsOfUseViewModel
        binding.model = viewModel
    }

    companion object {
        fun create(parentView: ViewGroup): AboutUsTermsOfUseViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsTermsOfUseViewHolderBinding>(
                LayoutInflater.from(parentView.context), R.layout.about_us_terms_of_use_view_holder, parentView, false)
            return AboutUsTermsOfUseViewHolder(binding)
        }
    }
}
