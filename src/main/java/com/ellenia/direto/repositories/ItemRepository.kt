package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.utils.AppSettings

/** The items already in the current store's cart */
class ItemRepository {

    /** The cart item whose uid is [uid] */
    fun getItem(uid: Long): LiveData<ItemWithProperties> =
        Transformations.map(CartRepository().findCartWithItems(AppSettings.default.storeId)) { cart ->
            cart?.items?.firstOrNull { it.item?.uid == uid }
        }
}
