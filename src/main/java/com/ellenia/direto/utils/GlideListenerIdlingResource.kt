/*
 * Supplies Glide RequestListeners that do nothing on failure or success and return false from both
 * callbacks, so Glide still sets the loaded image or error drawable on the target itself. create
 * gives a new listener typed for Drawable loads.
 */
package com.ellenia.direto.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

// The listener of the app's image loads: it leaves each load's result to Glide
object GlideListenerIdlingResource {

    @JvmStatic
    fun create(): Listener<Drawable> = Listener()

    class Listener<T> internal constructor() : RequestListener<T> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}
