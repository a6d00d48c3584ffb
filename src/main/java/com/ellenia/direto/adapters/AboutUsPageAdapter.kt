/*
 * Shows the about-us page as a list with four kinds of row. The type of each entry in items picks
 * the row kind and its holder. The view model at the same position in viewModels supplies what
 * that row shows. Neither list notifies when it is assigned, so the caller must keep the two lists
 * in step and notify the adapter itself.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.AboutUsAddressViewHolder
import com.ellenia.direto.holders.AboutUsSocialMediaViewHolder
import com.ellenia.direto.holders.AboutUsTermsOfUseViewHolder
import com.ellenia.direto.holders.AboutUsViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.AboutUsPageData

class AboutUsPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AboutUsPageData> = emptyList()
    /**
     * May be shorter than items or hold nulls; those positions get a holder but are never bound.
     */
    var viewModels: List<BaseViewModel?> = emptyList()

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AboutUsPageData.AboutUs -> TYPE_ABOUT_US
            is AboutUsPageData.Address -> TYPE_ADDRESS
            is AboutUsPageData.SocialMedia -> TYPE_SOCIAL_MEDIA
            is AboutUsPageData.TermsOfUse -> TYPE_TERMS_OF_USE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ABOUT_US -> AboutUsViewHolder.create(parent)
            TYPE_ADDRESS -> AboutUsAddressViewHolder.create(parent)
            TYPE_SOCIAL_MEDIA -> AboutUsSocialMediaViewHolder.create(parent)
            else -> AboutUsTermsOfUseViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A missing or null view model skips the bind entirely for this position.
        val viewModel = viewModels.getOrNull(position) ?: return
        (holder as BaseViewHolder<Any>).bind(viewModel)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_ABOUT_US = 0
        private const val TYPE_ADDRESS = 1
        private const val TYPE_SOCIAL_MEDIA = 2
        /**
         * These ids only need to differ from one another; getItemViewType and onCreateViewHolder
         * must agree on them.
         */
        private const val TYPE_TERMS_OF_USE = 3
    }
}
