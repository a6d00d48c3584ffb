package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import rx.Observable

class StoreRepository {

    /** The store kept locally, the current one by default */
    fun getStore(storeId: Long = AppSettings.default.storeId): LiveData<Store> =
        Records.observe(Records.STORE, storeId, Store::class.java)

    /** The current store, in its basic form (by its encoded name when opened by it, its id unknown yet) */
    fun findBasicStore(): LiveData<BasicStore> =
        Transformations.map(Records.observe(Records.STORE, AppSettings.default.storeEncoded?.takeIf { it.isNotEmpty() } ?: currentStoreId(), Store::class.java)) { store -> store?.let { BasicStore.from(it) } }

    fun saveStore(store: Store, then: (() -> Unit)? = null) {
        // The store is saved under both its encoded name and its id, so findBasicStore can find it
        // before the id is known. Only the second save calls then.
        store.encodedName?.let { Records.save(Records.STORE, it, store.storeId, store) }
        Records.save(Records.STORE, store.storeId, store.storeId, store, then)
    }

    /** Downloads the store's information and keeps it */
    fun loadStore(storeEncoded: String): Observable<Store> =
        DeliveryApplication.getInstance().webservices
            .storeInfo(AppSettings.default.brand, storeEncoded)
            .flatMap { response ->
                val store = response.data
                if (response.statusType == BaseResponseOld.Status.Success && store != null) {
                    // the store opened by its encoded name is now the current one
                    if (store.encodedName == AppSettings.default.storeEncoded) AppSettings.default.storeId = store.storeId
                    saveStore(store)
                    Observable.just(store)
                } else {
                    // A failed status or missing data becomes an error, with the server's message
                    // when it sent one.
                    Observable.error(IllegalStateException(response.message ?: "store $storeEncoded not found"))
                }
            }

    /** Downloads the store's menu: its categories with their items and the featured items */
    fun loadMenu(storeEncoded: String): Observable<CategoriesList> =
        DeliveryApplication.getInstance().webservices.storeMenu(AppSettings.default.brand, storeEncoded)

    /**
     * As in LoyaltyProgramRepository, 0 falls back to the store_id preference.
     */
    private fun currentStoreId(): Long =
        AppSettings.default.storeId.takeIf { it != 0L } ?: AppPreferences.instance.getLong("store_id")
}
