/*
 * Binds a store entry to its StoreViewModel and loads the store logo with Glide each time the
 * model's logoUrl LiveData emits. The holder keeps the current model in a field because loadLogo
 * reads the placeholder color from that model's detailText when each load starts.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.databinding.StoreViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.holders.viewmodel.StoreViewModel
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.RoundCornersImageView

class StoreViewHolder(private val binding: StoreViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {

    /**
     * Read by loadLogo; set in onBind before the observer is attached, so a load triggered by
     * attaching already sees the new model.
     */
    private var viewModel: StoreViewModel? = null
    private val logoObserver = Observer<String?> { url -> loadLogo(this, url) }

    override fun onBind(item: Any?) {
        val viewModel = item as StoreViewModel?
        this.viewModel?.logoUrl?.removeObserver(logoObserver)
        this.viewModel = viewModel
        binding.model = viewModel

        val activity = binding.root.findActivity()
        val owner = activity as? LifecycleOwner

        if (owner != null) {
            viewModel?.logoUrl?.observe(owner, logoObserver)
        }
    }

    companion object {
        fun inflate(parent: ViewGroup): StoreViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: StoreViewHolderBinding = DataBindingUtil.inflate(inflater,
                com.ellenia.kandoSushi.R.layout.store_view_holder, parent, false)
            return StoreViewHolder(binding)
        }

        @JvmStatic
        fun loadLogo(holder: StoreViewHolder, url: String?) {
            // Stays light gray when there is no model or its detailText value is null.
            var placeholderColor = Color.LTGRAY

            val model = holder.viewModel
            model?.detailText?.value?.let {
                placeholderColor = ColorUtil.parseColor(it)
            }

            // detailText is read once per load, so a change to it alone does not recolor the
            // placeholder until logoUrl emits again.
            val options = RequestOptions().centerCrop().placeholder(ColorDrawable(placeholderColor))

            Glide.with(holder.itemView.context).load(ImageUrlHandler.buildUrl(url))
                .apply(options)
                .listener(GlideListenerIdlingResource.create())
                .into(holder.itemView.findViewById<RoundCornersImageView>(R.id.logo_image))
        }
    }
}
