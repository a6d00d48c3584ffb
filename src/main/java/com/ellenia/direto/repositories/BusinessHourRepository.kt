/*
 * Starts a download of the business hours and returns LiveData built on the local record. Callers
 * get any stored list first and the fresh one once the download saves it.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.utils.AppSettings
import com.google.gson.reflect.TypeToken
import timber.log.Timber

/** The current store's opening hours, downloaded again on each call and kept locally */
class BusinessHourRepository {

    fun businessHours(): LiveData<List<BusinessHour>> {
        // Both the record key and the stored storeId come from
        // LoyaltyProgramRepository.currentStoreId, so hours are kept per store.
        val storeId = LoyaltyProgramRepository.currentStoreId()
        val storeEncoded = AppSettings.default.storeEncoded
        // Without an encoded store name nothing is downloaded, and the LiveData only reflects what
        // was saved before.
        if (!storeEncoded.isNullOrEmpty()) {
            // The subscription is not kept, so it runs to completion even after the observer goes
            // away. Failures are only logged.
            DeliveryApplication.getInstance().webservices
                .businessHours(AppSettings.default.brand, storeEncoded)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ hours ->
                    Records.save(Records.BUSINESS_HOURS, storeId, storeId, hours)
                }, { error ->
                    Timber.w(error, "business hours not loaded")
                })
        }
        // A missing record or missing JSON maps to null, which StorePresenter's observer skips.
        // The TypeToken preserves the List<BusinessHour> element type for Gson.
        return Transformations.map(Records.dao.observe(Records.BUSINESS_HOURS, storeId.toString())) { record ->
            record?.json?.let { Records.gson.fromJson<List<BusinessHour>>(it, object : TypeToken<List<BusinessHour>>() {}.type) }
        }
    }
}
