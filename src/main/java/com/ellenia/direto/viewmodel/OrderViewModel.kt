/*
 * Shows the detail screen for one order. It turns a CompleteOrder into a flat list of OrderData
 * rows and publishes the list together with visibility values for the progress, content, error,
 * back-button, repeat-button and footer views. onActivityCreated reads the order, or its id, from
 * the bundle and replaces the app-wide storeEncoded with the one passed in; onCleared writes the
 * previous value back. Nothing is shown until the store LiveData delivers. After that, contact
 * channels are requested, and the order is either shown from the bundle or fetched by id, and the
 * fetch can also start a loyalty request. Every asynchronous result rebuilds the whole list from
 * the fields these steps share.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.fromString
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.extensions.onLoading
import com.ellenia.direto.extensions.toPx
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.kandoSushi.R

import java.util.Calendar

import rx.Subscription

class OrderViewModel : BaseViewModel() {

    val repeatOrderButton: MutableLiveData<Int> = MutableLiveData()
    val backButtonVisibility: MutableLiveData<Int> = MutableLiveData()
    val progressVisibility: MutableLiveData<Int> = MutableLiveData()
    val contentVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Receives 78.toPx() when the back or repeat button is shown, and View.VISIBLE in the empty
     * state.
     */
    val footerVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * A MediatorLiveData, so that loadOrder can attach the repository's order LiveData as a
     * source.
     */
    val orderData = MediatorLiveData<List<OrderData>>()
    var loyaltyInfoLiveData = MutableLiveData<LoyaltyProgramInfo>()
    var contactChannelsLiveData = MutableLiveData<List<ContactChannel>>()

    private val orderRepository by lazy { OrderRepository() }
    private val storeRepository by lazy { StoreRepository() }
    val cartRepository by lazy { CartRepository() }
    /**
     * Lazy, so the store id is read from AppSettings on first access, which happens in
     * onActivityCreated.
     */
    private val storeLiveData by lazy { storeRepository.getStore(AppSettings.default.storeId) }

    private var address: Address? = null
    private var hasDeliveryFee: Boolean = false
    private var loyaltyInfo: LoyaltyProgramInfo? = null
    private var contactChannels: List<ContactChannel>? = null
    /**
     * Holds the storeEncoded value that was in AppSettings before this screen replaced it;
     * onCleared writes it back.
     */
    private var storeEncoded: String? = null
    /**
     * Status of the last loyalty request; null until the first request is made.
     */
    private var statusType: BasicOrder.StatusType? = null
    /**
     * Both flags become true when their request ends, whether it succeeds or fails, and the row
     * builders receive their negation.
     */
    private var promotionsSeen = false
    private var contactChannelsSeen = false

    var completeOrder: CompleteOrder? = null

    private var loyaltySubscription: Subscription? = null
    private var contactSubscription: Subscription? = null

    private var showRepeatOrder = false
    private var showBack = false
    private var isRepeatAvailable = false
    private var statusCode = 0
    private var deliveryType: Int = 0
    private var discount: Double? = null
    private var deliveryFeeValue: Double? = null

    /**
     * Does nothing until an order is set; the repeat button is hidden only when fillFromOrder
     * invokes its callback.
     */
    fun onRepeatOrder() {
        val order = completeOrder ?: return
        cartRepository.fillFromOrder(order) { repeatOrderButton.postValue(View.GONE) }
    }

    override fun onCleared() {
        super.onCleared()
        AppSettings.default.storeEncoded = storeEncoded
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // Each value is null when there is no bundle, so the checks below treat a missing id as 0.
        val id = savedInstanceState?.getLong("order_id")
        val order = savedInstanceState?.getParcelable<CompleteOrder>("order")
        val extraStoreEncoded = savedInstanceState?.getString("store_encoded")
        showBack = savedInstanceState?.getBoolean("show_back") ?: false
        showRepeatOrder =
                savedInstanceState?.getBoolean("show_repeat_order") ?: false
        // The current store is kept so it can be restored when this view model is cleared
        storeEncoded = AppSettings.default.storeEncoded
        // If no store was passed, the current value is written back unchanged.
        AppSettings.default.storeEncoded = extraStoreEncoded ?: storeEncoded

        storeLiveData.observeValue(
                onLoadStore {
                    // For example: a bundled order is shown directly, with no fetch and no loyalty
                    // request; id 42 with a logged-in user is fetched; id 0, a missing id, or no
                    // logged-in user gives the empty state.
                    when {
                        order != null -> setOrder(order)
                        (id ?: 0L) > 0L -> {
                            if (UserRepository.isLoggedIn()) {
                                loadOrder(id ?: 0L)
                            } else {
                                showEmptyState()
                            }
                        }
                        else -> {
                            showEmptyState()
                        }
                    }
                })
    }

    /**
     * Builds the store callback. A value that is not a Store, or is null, makes the repeat button
     * unavailable. Contact channels are requested before the order branch runs.
     */
    private fun <T> onLoadStore(onLoaded: () -> Unit): (T) -> Unit = {
        isRepeatAvailable = (it as? Store)?.isOpenNow == true
        requestContactChannels()
        onLoaded()
    }

    /**
     * A non-null order only copies its status fields onto completeOrder. Callers pass null to
     * rebuild from the current state. The result is null until completeOrder is set, so contact or
     * loyalty replies that arrive before the order post null.
     */
    private fun buildOrderData(order: Order?): List<OrderData>? {
        if (order != null) {
            completeOrder?.let {
                it.status = order.status
                it.statusUpdate = order.statusUpdate
            }
        }
        val completeOrder = completeOrder ?: return null
        val hasContactChannels = !contactChannels.isNullOrEmpty()
        // True only when loyalty info has arrived and is not empty; it controls whether the
        // promotions title is enabled.
        var enabledLoyaltyProgram = loyaltyInfo?.isEmpty == false

        // Precedence: the loyalty program's benefitDescription, then the discount voucher's
        // description, then the loyalty program's description, then the voucher's description.
        var benefit =
                completeOrder.loyaltyProgram?.benefitDescription
                        ?: when {
                            completeOrder.discountVoucher != null -> completeOrder.discountVoucher?.description
                            completeOrder.loyaltyProgram != null -> completeOrder.loyaltyProgram?.description
                            completeOrder.voucher != null -> completeOrder.voucher?.description
                            else -> null
                        }
        val billing = completeOrder.address
        // True when there is no address; otherwise it is the address's own isValid result.
        val allValuesPaid = billing?.isValid() ?: true
        val isPickup = completeOrder.pickup ?: false

        // Row order: status, items title, id, one row per item, footer, payment, address title,
        // address, promotions title, promotions, contacts title, contacts.
        val list = mutableListOf<OrderData>()
        list.add(
                OrderData.OrderStatus(
                        completeOrder.statusType(),
                        completeOrder.reference,
                        completeOrder.address?.deliveryFee?.estimatedTime ?: 0,
                        deliveryType,
                        completeOrder.createdAt?.let { Calendar.getInstance().fromString(it) }?.timeInMillis ?: 0L,
                        completeOrder.deliveryDate()?.timeInMillis ?: 0L,
                        statusCode,
                        completeOrder.scheduleDate()?.let { Calendar.getInstance().fromString(it) },
                        address,
                        deliveryFeeValue,
                        discount,
                        isPickup,
                        allValuesPaid,
                        hasDeliveryFee
                )
        )
        list.add(
                OrderData.OrderTitle(
                        app.resources.getString(R.string.item_title),
                        true
                )
        )
        list.add(OrderData.OrderId(completeOrder.id))
        list.addAll(completeOrder.items?.map { OrderData.OrderItem(it) } ?: emptyList())
        // The delivery fee falls back from the order's own fee to the address fee value, then to
        // 0.0.
        list.add(
                OrderData.OrderFooter(
                        completeOrder.id,
                        completeOrder.subtotal ?: 0.0,
                        completeOrder.discount ?: 0.0,
                        completeOrder.deliveryFee
                                ?: completeOrder.address?.deliveryFee?.value
                                ?: 0.0,
                        completeOrder.total(),
                        benefit
                )
        )
        // The online flag is an exact match on "online". The displayed name falls back from the
        // card name to paymentMethodName, then to an empty string.
        list.add(
                OrderData.OrderPaymentMethod(
                        completeOrder.paymentMethod == "online",
                        isPickup,
                        PaymentMethodUtil.Companion.getCardName(completeOrder.paymentMethod)
                                ?: completeOrder.paymentMethodName ?: "",
                        PaymentMethodUtil.Companion.getCardIconRes(completeOrder.paymentMethod),
                        completeOrder.paymentNote
                )
        )
        list.add(
                OrderData.OrderTitle(
                        app.resources.getString(R.string.delivery_address),
                        true
                )
        )

        list.add(
                OrderData.OrderAddress(
                        completeOrder.address?.formatted()
                                ?: "", isPickup
                )
        )

        list.add(
                OrderData.OrderTitle(
                        app.resources?.getString(R.string.promotions_title),
                        enabledLoyaltyProgram
                )
        )
        list.add(
                OrderData.OrderPromotions(
                        loyaltyInfo,
                        !promotionsSeen
                )
        )

        list.add(
                OrderData.OrderTitle(
                        app.resources?.getString(R.string.contact_channels_title),
                        hasContactChannels
                )
        )
        list.add(
                OrderData.OrderContactChannels(
                        contactChannels,
                        !contactChannelsSeen
                )
        )

        return list
    }

    /**
     * Only ever shows the back and repeat buttons, never hides them. The repeat button needs both
     * the bundle flag and a store that is open now. Those two values are set with setValue, so
     * this must run on the main thread.
     */
    private fun updateVisibility() {
        if (showBack) {
            backButtonVisibility.setValue(View.VISIBLE)
            footerVisibility.setValue(78.toPx())
        }
        if (showRepeatOrder && isRepeatAvailable) {
            repeatOrderButton.setValue(View.VISIBLE)
            footerVisibility.setValue(78.toPx())
        }
        progressVisibility.postValue(View.GONE)
        errorVisibility.postValue(View.GONE)
        contentVisibility.postValue(View.VISIBLE)
    }

    /**
     * Passes completeOrder.toOrder() so that buildOrderData copies the order's own status fields
     * back onto it.
     */
    private fun setOrder(completeOrder: CompleteOrder) {
        this.completeOrder = completeOrder
        orderData.postValue(buildOrderData(completeOrder.toOrder()))
        updateVisibility()
    }

    /**
     * The repository callback receives the fetched order and passes its status to
     * shouldRequestLoyalty. The observer replaces completeOrder even with null, and a null order
     * posts a null list.
     */
    private fun loadOrder(id: Long) {
        orderData
                .onLoading { updateVisibility() }
                .addSource(
                        orderRepository.get(id) { shouldRequestLoyalty(it.statusType()) },
                        Observer { order ->
                            completeOrder = order
                            orderData.postValue(buildOrderData(order?.toOrder()))
                            updateVisibility()
                        }
                )
    }

    /**
     * Shows content and hides progress and error but posts no list.
     */
    private fun showEmptyState() {
        backButtonVisibility.setValue(View.GONE)
        footerVisibility.setValue(View.VISIBLE)
        repeatOrderButton.setValue(View.GONE)
        footerVisibility.setValue(View.VISIBLE)
        progressVisibility.postValue(View.GONE)
        errorVisibility.postValue(View.GONE)
        contentVisibility.postValue(View.VISIBLE)
    }

    /**
     * Skipped when no store is set. Any earlier request is unsubscribed so that only the latest
     * reply updates state. Success and failure both mark the channels as seen and rebuild the
     * list.
     */
    private fun requestContactChannels() {
        val encoded = AppSettings.default.storeEncoded ?: return
        contactSubscription?.unsubscribe()
        contactSubscription = app
                .webservices
                .contactChannels(
                        AppSettings.default.brand,
                        encoded,
                        "support"
                )
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(
                        {
                            contactChannels = it
                            contactChannelsSeen = true
                            contactChannelsLiveData.postValue(contactChannels)
                            orderData.postValue(buildOrderData(null))
                        },
                        {
                            contactChannelsSeen = true
                            orderData.postValue(buildOrderData(null))
                        }
                )
    }

    /**
     * Requests loyalty info only when the status differs from the last one requested (or is null)
     * and the last one was null or Waiting. For example, Waiting with nothing requested yet
     * triggers a request and stores Waiting; a later Delivered triggers another and stores
     * Delivered; after that, only a null status can pass the first check, and the stored Delivered
     * still blocks it.
     */
    private fun shouldRequestLoyalty(type: BasicOrder.StatusType?) {
        val encoded = AppSettings.default.storeEncoded ?: return
        if (type == null || type != statusType) {
            if (statusType == null || statusType == BasicOrder.StatusType.Waiting) {
                statusType = type
                // Cancels any pending loyalty request so that an older reply cannot overwrite a
                // newer one.
                loyaltySubscription?.unsubscribe()
                loyaltySubscription = app
                        .webservices
                        .loyaltyInfo(AppSettings.default.brand, encoded)
                        .compose(DefaultSchedulers.applySchedulers())
                        .subscribe(
                                {
                                    // Each outcome marks promotions as seen and rebuilds from the
                                    // current order; the rebuild posts null if no order is set.
                                    loyaltyInfo = it
                                    promotionsSeen = true
                                    loyaltyInfoLiveData.postValue(loyaltyInfo)
                                    orderData.postValue(buildOrderData(null))
                                },
                                {
                                    promotionsSeen = true
                                    orderData.postValue(buildOrderData(null))
                                }
                        )
            }
        }
    }

    companion object
}
