/*
 * Builds the list of recent orders for display, grouped under date dividers, and loads it one page
 * at a time. On creation, a logged-in user triggers requestLastOrders, which appends each page to
 * orders, rebuilds the whole list through mapOrdersToLastOrdersData and publishes it along with
 * the positions that were appended. After each page, setOnChangeObserver points pagedOrderIds at a
 * stored-orders query sized to the pages loaded so far. updateOrders patches store details into
 * the list already published, and scheduleResult reports the outcome of a returned activity.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.kandoSushi.R

import java.util.Calendar
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR

class LastOrdersViewModel : BaseViewModel() {
    val emptyStateVisibility: MutableLiveData<Int> = MutableLiveData()
    val loadingVisibility = MutableLiveData<Int>()
    val errorVisibility = MutableLiveData<Int>()
    val contentVisibility = MutableLiveData<Int>()
    val lastOrders = MutableLiveData<List<LastOrdersData>>()
    /**
     * Fed by exactly one stored-orders query at a time, which setOnChangeObserver swaps on each
     * call.
     */
    val pagedOrderIds = MediatorLiveData<List<Int>>()
    /**
     * Empty after the first page; after later pages it holds the indices added at the end of
     * lastOrders.
     */
    val newItemPositions = MutableLiveData<List<Int>>()
    val scheduleResult: MutableLiveData<Boolean> = MutableLiveData()
    private val orderRepository by lazy { OrderRepository() }
    // The stored orders of the pages loaded so far, watched for changes
    private var ordersSource: LiveData<List<Order>>? = null
    /**
     * Every order from all pages received so far, in arrival order; the display list is always
     * rebuilt from this.
     */
    internal var orders: MutableList<Order> = mutableListOf()
    /**
     * The display list most recently published, kept so the next page can tell where its new items
     * start.
     */
    internal var ordersData: List<LastOrdersData> = mutableListOf()
    /**
     * Sets both the page requested from the repository and the size of the stored-orders query
     * (page times MAX_ITEMS).
     */
    var page = 1
    var allLoaded = false
    var isLoading = false

    init {
        loadingVisibility.setValue(View.GONE)
        errorVisibility.setValue(View.VISIBLE)
        emptyStateVisibility.setValue(View.GONE)
        contentVisibility.setValue(View.GONE)

        // A logged-in user gets the first page right away; anyone else goes straight to
        // showLoggedOutState without any request.
        when (UserRepository.isLoggedIn()) {
            true -> requestLastOrders()
            else -> showLoggedOutState()
        }
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only request code 500 is handled; any other result is ignored.
        when (requestCode) {
            500 -> {
                scheduleResult.setValue(resultCode == Activity.RESULT_OK)
            }
        }
    }

    /**
     * A null result from the repository is handled the same as an empty page.
     */
    fun requestLastOrders() {
        orderRepository.loadOrders(page) { orderList: List<Order>? ->
            val list = orderList ?: emptyList()
            // An empty first page ends paging and shows the logged-out state, skipping the
            // observer and showContent.
            if (page == 1 && list.isEmpty()) {
                allLoaded = true
                showLoggedOutState()
            } else {
                if (list.isNotEmpty()) {
                    orders.addAll(list)
                    val newList = mapOrdersToLastOrdersData()
                    lastOrders.setValue(newList)
                    // Positions of the items appended by this page
                    newItemPositions.setValue(
                        if (ordersData.isEmpty()) {
                            listOf()
                        } else {
                            (ordersData.size until newList.size).toList()
                        }
                    )
                    ordersData = newList
                }
                // A short page marks the end, since a full page holds MAX_ITEMS; 3 orders when 5
                // were allowed sets allLoaded.
                if (list.size < MAX_ITEMS) {
                    allLoaded = true
                }
                isLoading = false
                setOnChangeObserver()
                showContent()
            }
        }
    }

    internal fun mapOrdersToLastOrdersData(): List<LastOrdersData> {
        val newOrdersData = mutableListOf<LastOrdersData>()
        // Orders are keyed by day of year and year, and groups come out in the order their first
        // order appears; an order with no date gets a null key and is left out of the result.
        orders.groupBy { order ->
            Pair(
                order.dateCalendar()?.get(DAY_OF_YEAR),
                order.dateCalendar()?.get(YEAR)
            )
        }.forEach { (group: Pair<Int?, Int?>, groupList: List<Order>) ->
            val orderList = groupList.sortedWith(LastOrdersViewModelMapOrdersToLastOrdersDataInlinedSortedByDescendingClosure())
            orderList.firstOrNull()?.dateCalendar()?.let { c ->
                group.first?.let { groupDay ->
                    group.second?.let { groupYear ->
                        val galaxyCalendar = Calendar.getInstance()
                        val calendarDay = galaxyCalendar.get(DAY_OF_YEAR)
                        val calendarYear = galaxyCalendar.get(YEAR)
                        val orderCaption: String
                        // Comparing only day of year is sound because the next check also requires
                        // the same year: on day 45, a group on day 44 gives 1, which means
                        // yesterday.
                        val diff = calendarDay - groupDay
                        // A difference of 0 or 1 within the current year gets a relative caption;
                        // other days, earlier years and future days get the full date.
                        if (diff in 0..1 && calendarYear == groupYear) {
                            val dayString = when (diff == 0) {
                                true -> app.resources.getString(R.string.today)
                                else -> app.resources.getString(R.string.yesterday)
                            }
                            // The day word sits inside quotes so the formatter keeps it as literal
                            // text; a null result from formatting leaves the caption blank.
                            orderCaption = c.formatCalendar("'$dayString às' HH:mm") ?: ""
                            newOrdersData.add(LastOrdersData.Divider(orderCaption))
                        } else {
                            orderCaption = c.formatCalendar("EEE, d MMM yyyy") ?: ""
                            newOrdersData.add(LastOrdersData.Divider(orderCaption))
                        }
                        // Each order follows its divider, with missing id, total and scheduled
                        // flag turned into 0, 0.0 and false.
                        orderList.forEach { order ->
                            newOrdersData.add(
                                LastOrdersData.OrderInfo(
                                    orderId = order.id ?: 0L,
                                    storeLogo = order.storeLogo(),
                                    storeName = order.storeName(),
                                    isScheduled = order.isScheduled ?: false,
                                    orderStatus = order.status(),
                                    total = order.total ?: 0.0,
                                    isTakeout = order.pickup == true,
                                    note = order.dateCalendar()?.formatCalendar("HH:mm")
                                )
                            )
                        }
                    }
                }
            }
        }
        return newOrdersData
    }

    internal fun setOnChangeObserver() {
        // Dropping the previous query keeps the earlier, smaller queries from still feeding
        // pagedOrderIds.
        ordersSource?.let { pagedOrderIds.removeSource(it) }
        // The limit covers every page loaded so far, so page 3 asks for 15 orders.
        pagedOrderIds.addSource(
            orderRepository.orderDao().getLastOrders(
                AppSettings.default.storeId,
                page * MAX_ITEMS
            ).also { ordersSource = it },
            LastOrdersViewModelSetOnChangeObserverClosure(this)
        )
    }

    // Refreshes the order infos at the given list positions
    internal fun updateOrders(changedOrders: Map<Int, Order>) {
        // Each key must be a valid index into ordersData; an empty map publishes nothing.
        if (changedOrders.isNotEmpty()) {
            for ((position, order) in changedOrders) {
                // Positions that hold dividers are skipped; order infos are changed in place.
                if (ordersData[position] is LastOrdersData.OrderInfo) {
                    val info = ordersData[position] as LastOrdersData.OrderInfo
                    info.storeLogo = order.storeLogo()
                    info.storeName = order.storeName()
                }
            }
            // The same list is published again, so observers see the changed store details.
            lastOrders.setValue(ordersData)
        }
    }

    internal fun showContent() {
        loadingVisibility.setValue(View.GONE)
        errorVisibility.setValue(View.GONE)
        emptyStateVisibility.setValue(View.VISIBLE)
        contentVisibility.setValue(View.GONE)
    }

    internal fun showLoggedOutState() {
        loadingVisibility.setValue(View.VISIBLE)
        errorVisibility.setValue(View.GONE)
        emptyStateVisibility.setValue(View.GONE)
        contentVisibility.setValue(View.GONE)
    }

    companion object {
        /**
         * Page size; a page holding fewer orders than this ends paging.
         */
        const val MAX_ITEMS = 5
    }
}
