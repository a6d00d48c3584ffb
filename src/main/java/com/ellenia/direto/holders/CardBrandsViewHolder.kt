/*
 * Shows one or two card brands per row, each a trimmed name beside an image that Glide loads from
 * a built URL. bind always fills the first brand and shows the second slot only when both its name
 * and image path are non-empty. create inflates the bound layout, while bind reaches the views
 * through synthetic itemView lookups.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.databinding.CardBrandsViewHolderBinding
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.card_brands_view_holder.view.*

class CardBrandsViewHolder(binding: CardBrandsViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    override fun bind(item: Any?) {
        // A null item returns early, so the recycled views keep whatever they last showed.
        val brands = (item as CardBrandsAdapter.CardBrands?) ?: return

        itemView.cardBrand1.text = brands.brandName1?.trim()
        loadBrandImage(itemView.cardBrandImage1, brands.brandImage1)

        // For example, a second name with an empty image path hides the slot; GONE also removes
        // its space from the layout.
        if (!brands.brandName2.isNullOrEmpty() && !brands.brandImage2.isNullOrEmpty()) {
            itemView.secondCardBrand.visibility = View.VISIBLE
            itemView.cardBrand2.text = brands.brandName2?.trim()
            loadBrandImage(itemView.cardBrandImage2, brands.brandImage2)
        }
        else {
            itemView.secondCardBrand.visibility = View.GONE
        }
    }

    private fun loadBrandImage(imageView: ImageView, imagePath: String?) {
        // The request is tied to the item view's context and fades in; the URL is built from the
        // raw path by ImageUrlHandler.buildUrl.
        Glide.with(itemView.context)
            .load(ImageUrlHandler.buildUrl(imagePath))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    companion object {
        fun create(parentView: ViewGroup): CardBrandsViewHolder {
            val binding = DataBindingUtil.inflate<CardBrandsViewHolderBinding>(
                LayoutInflater.from(parentView.context),
                R.layout.card_brands_view_holder,
                parentView,
                false
            )

            return CardBrandsViewHolder(binding)
        }

    }

}
