package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.OrderDao
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.utils.AppSettings
import timber.log.Timber

/** The user's orders: pages downloaded from the backend and kept locally */
class OrderRepository {

    fun orderDao(): OrderDao = DeliveryApplication.getInstance().database.orderDao()

    /** Downloads a page of the user's orders in the current store, keeps them and hands them to [callback] */
    fun loadOrders(page: Int, callback: (List<Order>?) -> Unit) {
        val storeEncoded = AppSettings.default.storeEncoded
        if (storeEncoded.isNullOrEmpty()) {
            callback(null)
            return
        }
        DeliveryApplication.getInstance().webservices
            .orders(AppSettings.default.brand, storeEncoded, page, PAGE_SIZE)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ orders ->
                Records.background { orderDao().saveAll(orders.map { OrderDao.toEntity(it) }) }
                callback(orders)
            }, { error ->
                Timber.w(error, "orders page %d not loaded", page)
                callback(null)
            })
    }

    /** Downloads the order with all its details; [callback] runs with it once it arrives */
    fun get(id: Long, callback: ((CompleteOrder) -> Unit)? = null): LiveData<CompleteOrder> {
        val liveData = MutableLiveData<CompleteOrder>()
        val storeEncoded = AppSettings.default.storeEncoded ?: return liveData
        DeliveryApplication.getInstance().webservices
            .order(AppSettings.default.brand, storeEncoded, id)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ order ->
                Records.background { orderDao().save(OrderDao.toEntity(order.toOrder())) }
                callback?.invoke(order)
                liveData.value = order
            }, { error ->
                Timber.w(error, "order %d not loaded", id)
                liveData.value = null
            })
        return liveData
    }

    /** The order as kept locally */
    fun getOrder(id: Long): LiveData<Order> = orderDao().getOrder(id)

    fun update(order: Order) {
        Records.background { orderDao().saveOrder(order) }
    }

    /** The newest order kept for the store */
    fun findLastOrderByStoreId(storeId: Long): LiveData<Order> = orderDao().getLastOrder(storeId)

    companion object {
        const val PAGE_SIZE = 5
    }
}
