/*
 * Typed getters and setters over one private SharedPreferences file, opened lazily from
 * DeliveryApplication on first access, so no read or write may run before the application instance
 * exists. Every put writes with apply(), so the new value is visible to reads at once while the
 * disk write happens in the background.
 */
package com.ellenia.direto.base

import android.content.Context
import android.content.SharedPreferences
import com.ellenia.kandoSushi.R

class AppPreferences {

    private val preferences: SharedPreferences by lazy {
        DeliveryApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The elvis turns the platform type's possible null into the default, so callers always get a
     * non-null String.
     */
    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent value cannot be told apart.
     */
    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun getDefaultStore(context: Context): String? =
        getString("default_store_encoded", context.getString(R.string.STORE))

    /**
     * A saved endpoint wins only when non-empty; when it is absent the default "" fails takeUnless
     * and the app_url_endpoint resource is used instead.
     */
    fun getAppUrlEndpoint(): String =
        getString("AppUrlEndpoint", "").takeUnless { it.isEmpty() }
            ?: DeliveryApplication.getInstance().getString(R.string.app_url_endpoint)

    companion object {
        private const val PREFERENCES_NAME = "delivery_preferences"

        // Lazy's default synchronized mode means concurrent first calls still share one
        // AppPreferences.
        @JvmStatic
        val instance: AppPreferences by lazy { AppPreferences() }
    }
}
