package com.ellenia.direto.extensions

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.kandoSushi.R

/**
 * Loads a URL into this view, centre-cropped with a placeholder colour; a null or empty URL hides
 * the view and starts no load.
 */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) {
        visibility = View.GONE
        return
    }

    val options = RequestOptions()
            .placeholder(R.color.image_placeholder)
            .centerCrop()

    Glide.with(context)
        .load(ImageUrlHandler.buildUrl(url))
        .apply(options)
        .into(this)
}
