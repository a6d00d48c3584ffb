/*
 * Asks the backend for items suggested alongside the given item ids and sets the LiveData once. It
 * gets the suggestions, or an empty list when no store code is known or the request fails.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.AppSettings
import timber.log.Timber

/** Items the store suggests along with the ones in the cart */
class UpsellItemRepository {

    fun requestUpsellItems(itemIds: List<Long>, storeCode: String?): LiveData<List<Item>> {
        val liveData = MutableLiveData<List<Item>>()
        // An explicit store code wins over the one in settings.
        val store = storeCode ?: AppSettings.default.storeEncoded
        if (store.isNullOrEmpty()) {
            liveData.value = emptyList()
            return liveData
        }
        // Ids go as one comma-separated text, for example [3, 7] as "3,7"; suggestions already
        // among those ids are dropped from the answer.
        DeliveryApplication.getInstance().webservices
            .upsellItems(AppSettings.default.brand, store, itemIds.joinToString(","))
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ items ->
                liveData.value = items.filterNot { it.id in itemIds }
            }, { error ->
                Timber.w(error, "upsell items not loaded")
                liveData.value = emptyList()
            })
        return liveData
    }
}
