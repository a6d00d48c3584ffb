/*
 * Binds a header row to its UseMyAddressViewModel and restyles the logo and background whenever
 * the model's layoutInfo LiveData emits. onBind moves one reused observer from the previous model
 * to the new one, and each emission runs setUpLayout. setUpLayout starts up to two Glide loads:
 * the logo goes into the square or the rectangular image view as chosen by isSquare, and the
 * header gets either a loaded background image or a plain color. The Glide targets capture the
 * holder, so results are written into whatever views the holder holds when they arrive.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ellenia.direto.R
import com.ellenia.direto.databinding.UseMyAddressViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.UseMyAddressViewModel
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.RoundCornersImageView

class UseMyAddressViewHolder(private val binding: UseMyAddressViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {

    private val layoutObserver =
        Observer<UseMyAddressViewModel.LayoutInfo> { layoutInfo -> setUpLayout(this, layoutInfo) }

    /**
     * Sets the loaded drawable as the headerBackground view's background rather than as its image
     * content.
     */
    private class BackgroundTarget(private val holder: UseMyAddressViewHolder) : SimpleTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            holder.itemView.findViewById<ImageView>(R.id.headerBackground).background = resource
        }
    }

    override fun onBind(item: Any?) {
        val viewModel = item as UseMyAddressViewModel?
        binding.model?.layoutInfo?.removeObserver(layoutObserver)
        binding.model = viewModel
        val activity = itemView.findActivity()
        val lifecycleOwner = activity as? LifecycleOwner

        // Without a LifecycleOwner activity, setUpLayout never runs and the header keeps whatever
        // it showed last.
        if (lifecycleOwner != null) {
            viewModel?.layoutInfo?.observe(lifecycleOwner, layoutObserver)
        }
    }

    companion object {

        fun inflate(parent: ViewGroup): UseMyAddressViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: UseMyAddressViewHolderBinding = DataBindingUtil.inflate(inflater,
                com.ellenia.kandoSushi.R.layout.use_my_address_view_holder, parent, false)
            return UseMyAddressViewHolder(binding)
        }

        @JvmStatic
        fun setUpLayout(holder: UseMyAddressViewHolder, layoutInfo: UseMyAddressViewModel.LayoutInfo) {

            // Square logos are center-cropped and rounded with a corner radius of 30 pixels;
            // rectangular ones load with default options.
            val squareLogoOptions = if (layoutInfo.isSquare) RequestOptions().centerCrop().transform(
                RoundedCorners(30)) else RequestOptions()

            // A null or empty logo starts no request, so both logo views keep their previous
            // content.
            if (!layoutInfo.logo.isNullOrEmpty()) {
                Glide.with(holder.itemView.context).load(ImageUrlHandler.buildUrl(layoutInfo.logo))
                    .apply(squareLogoOptions)
                    .listener(GlideListenerIdlingResource.create())
                    .into(object: SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // isSquare comes from the layoutInfo captured when this load began, so
                            // the drawable goes into the view that matches that emission.
                            if (layoutInfo.isSquare) {
                                holder.itemView.findViewById<RoundCornersImageView>(R.id.logo).setImageDrawable(resource)
                            } else {
                                holder.itemView.findViewById<ImageView>(R.id.rectangularLogo).setImageDrawable(resource)
                            }
                        }

                        // When the load fails, the broken-image drawable is put in the square logo
                        // view for either value of isSquare.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            holder.itemView.findViewById<RoundCornersImageView>(R.id.logo).setImageDrawable(
                                AppCompatResources.getDrawable(holder.itemView.context,
                                    com.ellenia.kandoSushi.R.drawable.ic_broken_image_black_96dp))
                        }
                    })
            }

            // A background image wins over the plain background color.
            if (!layoutInfo.background.isNullOrEmpty()) {
                Glide.with(holder.itemView.context).load(ImageUrlHandler.buildUrl(layoutInfo.background))
                    .listener(GlideListenerIdlingResource.create())
                    .into(BackgroundTarget(holder))
            } else {
                // With neither a background URL nor a color, the header background is left
                // unchanged.
                layoutInfo.color?.run {
                    holder.itemView.findViewById<ImageView>(R.id.headerBackground).setBackgroundColor(this)
                }
            }
        }
    }
}
