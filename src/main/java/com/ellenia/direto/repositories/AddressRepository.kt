package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.RecordEntity
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings

/** The addresses used in each store; the last one saved is the store's current address */
class AddressRepository {

    /** The store's current address */
    fun getAddress(storeId: Long): LiveData<Address> =
        Transformations.map(getAddresses(storeId)) { addresses -> addresses?.firstOrNull() }

    /** Every address used in the store, the current one first */
    fun getAddresses(storeId: Long): LiveData<List<Address>> =
        Records.observeByStore(Records.ADDRESS, storeId, Address::class.java)

    /** Keeps the address as the store's current address */
    fun saveAddress(address: Address, storeId: Long, callback: ((Address) -> Unit)? = null) {
        address.storeId = storeId
        Records.save(Records.ADDRESS, key(address, storeId), storeId, address, callback?.let { { it(address) } })
    }

    /** Rewrites a kept address without making it the current one */
    fun updateAddress(address: Address, storeId: Long, callback: ((Address) -> Unit)? = null) {
        address.storeId = storeId
        Records.background {
            val key = key(address, storeId)
            val record = Records.dao.find(Records.ADDRESS, key) ?: RecordEntity(Records.ADDRESS, key, storeId, null)
            record.json = Records.gson.toJson(address)
            Records.dao.save(record)
            callback?.let { Records.mainThread { it(address) } }
        }
    }

    /** Asks the backend for the address's delivery fee (at [deliveryDate], if scheduled) and keeps it */
    fun refreshDeliveryFee(address: Address, storeId: Long, deliveryDate: String?, callback: (Address?) -> Unit) {
        val storeEncoded = AppSettings.default.storeEncoded
        if (storeEncoded.isNullOrEmpty()) {
            callback(null)
            return
        }
        val data: MutableMap<String, Any?> = HashMap(address.toArrayMap())
        if (!deliveryDate.isNullOrEmpty()) {
            data["scheduling"] = deliveryDate
        }
        DeliveryApplication.getInstance().webservices
            .checkAddress(AppSettings.default.brand, storeEncoded, data)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ response ->
                val checked = response.data?.address
                if (response.statusType == BaseResponseOld.Status.Success && checked != null) {
                    address.deliveryFee = checked.deliveryFee
                    address.deliveryFeeUpdatedAt = System.currentTimeMillis()
                    saveAddress(address, storeId) { callback(it) }
                } else {
                    callback(null)
                }
            }, {
                callback(null)
            })
    }

    private fun key(address: Address, storeId: Long): String = "$storeId:${address.id ?: 0L}"
}
