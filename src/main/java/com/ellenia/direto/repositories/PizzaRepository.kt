/*
 * Fetches one menu item's pizza from the backend and exposes it as LiveData that gets a single
 * value. That value is the pizza, or null when no store code is set or the request fails, with the
 * error logged.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.utils.AppSettings
import timber.log.Timber

/** The pizza of a menu item with its savory and sweet flavours, downloaded from the backend */
class PizzaRepository {

    fun getPizza(itemId: Long): LiveData<Pizza> {
        val liveData = MutableLiveData<Pizza>()
        val storeEncoded = AppSettings.default.storeEncoded
        // Without a store code, null is set at once so observers still get a result.
        if (storeEncoded.isNullOrEmpty()) {
            liveData.value = null
            return liveData
        }
        DeliveryApplication.getInstance().webservices
            .pizza(AppSettings.default.brand, storeEncoded, itemId)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ pizza ->
                liveData.value = pizza
            }, { error ->
                Timber.w(error, "pizza %d not loaded", itemId)
                liveData.value = null
            })
        return liveData
    }
}
