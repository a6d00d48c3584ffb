/*
 * Holds app-wide brand and store settings, created once through the lazy default instance. The
 * brand and encoded-store values are written through to AppPreferences as they are set; the other
 * fields live only in memory.
 */
package com.ellenia.direto.utils

import android.graphics.Color
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.kandoSushi.R

class AppSettings {
    companion object {
        @JvmStatic
        val default by lazy { AppSettings() }
    }

    /**
     * Starts from the stored "brand_encoded" value, falling back to the BRAND string resource, or
     * "" when there is no application instance.
     */
    var brand: String = AppPreferences.instance.getString("brand_encoded", DeliveryApplication.getInstance()?.getString(R.string.BRAND) ?: "")
        set(value) {
            field = value
            AppPreferences.instance.putString("brand_encoded", value)
        }

    /**
     * Computed once at construction: true only when no default store is saved and the STORE
     * resource is empty.
     */
    var noStoreName: Boolean = run {
        var ref = AppPreferences.instance.getDefaultStore(DeliveryApplication.getInstance())
        ref.isNullOrBlank() && DeliveryApplication.getInstance().resources.getString(R.string.STORE).isNullOrEmpty()
    }

    var storeEncoded: String? = null
        set(value) {
            field = value
            AppPreferences.instance.putString("store_encoded", value ?: "")
            // The value is mirrored into "default_store_encoded" only when a default store already
            // exists, so a default is never created here.
            if (!AppPreferences.instance.getDefaultStore(DeliveryApplication.getInstance()).isNullOrEmpty()) {
                AppPreferences.instance.putString("default_store_encoded", value ?: "")
            }
        }

    var storeId = 0L
    var brandId = 0L
    var color = Color.BLACK
}
