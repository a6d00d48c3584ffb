package com.ellenia.direto.repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.wrapper.LoyaltyProgramInfoWithSteps
import com.ellenia.direto.utils.AppSettings

/** The store's loyalty program and the user's progress in it, refreshed from the backend */
class LoyaltyProgramRepository {

    /** The loyalty program of the store (the current one by default), downloaded again on each call */
    fun loyaltyProgram(storeId: Long = currentStoreId()): LiveData<LoyaltyProgramInfoWithSteps> {
        // Each call starts a download. The returned data follows the stored record, so it shows
        // the previous program until the new one is saved.
        refresh(storeId, null)
        return Transformations.map(Records.observe(Records.LOYALTY, storeId, LoyaltyProgramInfo::class.java)) { info ->
            info?.let { LoyaltyProgramInfoWithSteps(it, it.loyaltyProgram?.steps) }
        }
    }

    /** Downloads the current store's loyalty program and hands it to [callback] */
    fun findLoyaltyProgram(callback: (LoyaltyProgramInfo?) -> Unit) {
        refresh(currentStoreId(), callback)
    }

    private fun refresh(storeId: Long, callback: ((LoyaltyProgramInfo?) -> Unit)?) {
        val storeEncoded = AppSettings.default.storeEncoded
        // Without an encoded store nothing is downloaded, and callback receives null.
        if (storeEncoded.isNullOrEmpty()) {
            callback?.invoke(null)
            return
        }
        DeliveryApplication.getInstance().webservices
            .loyaltyInfo(AppSettings.default.brand, storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ info ->
                info.storeId = storeId
                // An inactive program sets activeProgram to null. A failed download leaves both
                // activeProgram and the stored record as they were.
                activeProgram = info.takeIf { it.isActive == true }
                Records.save(Records.LOYALTY, storeId, storeId, info)
                callback?.invoke(info)
            }, {
                callback?.invoke(null)
            })
    }

    companion object {
        /** The active loyalty program of the store last seen */
        @JvmStatic
        var activeProgram: LoyaltyProgramInfo? = null
            private set

        /** The current store's loyalty program, as [context]'s screen shows it */
        @JvmStatic
        fun get(context: Context?): LiveData<LoyaltyProgramInfo> =
            Transformations.map(LoyaltyProgramRepository().loyaltyProgram()) { it?.loyaltyProgramInfo }

        /**
         * A store id of 0 falls back to the store_id preference.
         */
        internal fun currentStoreId(): Long =
            AppSettings.default.storeId.takeIf { it != 0L } ?: AppPreferences.instance.getLong("store_id")
    }
}
