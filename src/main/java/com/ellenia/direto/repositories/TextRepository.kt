/*
 * Serves the store's texts as LiveData read from the TEXT records, and each read first starts a
 * download of the current store's texts unless one was already started for that store. The single
 * lazy instance holds loadedStore, which is shared by every caller; a failed download clears it,
 * so the next read asks again. Each downloaded text is saved as one record under its key, and
 * observers see it once saved.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.utils.AppSettings
import timber.log.Timber

/** The store's own texts (menu notice, order status labels), downloaded once per run and kept locally */
class TextRepository private constructor() {

    /**
     * Set before the request finishes, so reads made while it is still running do not send a
     * second request.
     */
    private var loadedStore: String? = null

    fun findText(key: Text.Keys): LiveData<Text> {
        loadTexts()
        return Records.observe(Records.TEXT, key.key, Text::class.java)
    }

    /** The texts of [keys] that the store has, by key */
    fun getTexts(keys: List<Text.Keys>): LiveData<Map<String, String?>> {
        loadTexts()
        // Keys without a record, or whose record does not decode to a Text, are missing from the
        // map.
        return Transformations.map(Records.dao.observeKeys(Records.TEXT, keys.map { it.key })) { records ->
            records.orEmpty().mapNotNull { Records.decode(it, Text::class.java) }.associate { it.key to it.value }
        }
    }

    private fun loadTexts() {
        val storeEncoded = AppSettings.default.storeEncoded
        if (storeEncoded.isNullOrEmpty() || storeEncoded == loadedStore) {
            return
        }
        loadedStore = storeEncoded
        DeliveryApplication.getInstance().webservices
            .texts(AppSettings.default.brand, storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ texts ->
                texts.forEach { Records.save(Records.TEXT, it.key, AppSettings.default.storeId, it) }
            }, { error ->
                loadedStore = null
                Timber.w(error, "texts not loaded")
            })
    }

    companion object {
        private val repository by lazy { TextRepository() }

        @JvmStatic
        fun getInstance(): TextRepository = repository
    }
}
