package com.ellenia.direto.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// Counts the image loads still running, so tests can wait until every image has loaded or failed
object GlideListenerIdlingResource {

    private val pending = AtomicInteger(0)

    @JvmStatic
    val isIdle: Boolean
        get() = pending.get() == 0

    @JvmStatic
    fun create(): Listener<Drawable> = Listener()

    class Listener<T> internal constructor() : RequestListener<T> {

        private val finished = AtomicBoolean(false)

        init {
            pending.incrementAndGet()
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
            finish()
            return false
        }

        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            finish()
            return false
        }

        private fun finish() {
            if (finished.compareAndSet(false, true)) {
                pending.decrementAndGet()
            }
        }
    }
}
