/*
 * Shows one social-media entry by giving an AboutUsSocialMediaViewModel to the row's binding,
 * which renders it through layout expressions; create inflates that row under the given parent.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.AboutUsSocialMediaViewHolderBinding
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.kandoSushi.R

class AboutUsSocialMediaViewHolder(private val binding: AboutUsSocialMediaViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    override fun bind(item: Any?) {
        // Null or any other item type makes this cast throw, so the adapter must give this holder
        // only that view model.
        val viewModel = item as AboutUsSocialMediaViewModel
        this.binding.model = viewModel
    }

    companion object {
        fun create(parentView: ViewGroup): AboutUsSocialMediaViewHolder {
            val binding = DataBindingUtil.inflate<AboutUsSocialMediaViewHolderBinding>(
                LayoutInflater.from(parentView.context), R.layout.about_us_social_media_view_holder, parentView, false)
            return AboutUsSocialMediaViewHolder(binding)
        }
    }
}
