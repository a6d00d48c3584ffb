/*
 * Loads the store and the cart as soon as it is built, and rebuilds a totals map on every change
 * to either. The cart comes joined with the store's current address, so its delivery fee follows
 * that address. total, discount and orderParams read the last cart seen. placeOrder waits for the
 * first cart when none has arrived yet, then send posts the parameters. dispatch then turns the
 * server's answer into a done dialog, a missing-fields prompt, a fee-mismatch error or a generic
 * error, and publishes the error fields in errors.
 */
package com.ellenia.direto.presenters

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.gson.annotations.SerializedName
import rx.Subscriber
import rx.Subscription

/**
 * What the payment screens share: the store and cart being paid, their totals, the accepted card brands,
 * the order placement and how its answer is shown (through [CheckoutDialogMakerInterface]).
 */
class PaymentPresenterComponent {

    /**
     * Last non-null store that storeObserver saw. While it is null, freeDeliveryFrom gives 0.0 and
     * both send and dispatch use the configured storeId.
     */
    var storeOrNull: Store? = null

    private val storeRepository by lazy { StoreRepository() }
    private val cartRepository by lazy { CartRepository() }
    private val app: DeliveryApplication get() = DeliveryApplication.getInstance()

    private val storeLiveData: LiveData<Store> by lazy { storeRepository.getStore(AppSettings.default.storeId) }
    // The cart with the store's current address, whose delivery fee is paid
    private val cartLiveData: LiveData<CartWithItems> by lazy {
        // Each new address restarts the cart query and writes that address into the emitted cart
        // in place; a null cart stays null.
        Transformations.switchMap(AddressRepository().getAddress(AppSettings.default.storeId)) { address ->
            Transformations.map<CartWithItems, CartWithItems>(cartRepository.findCartWithItems(AppSettings.default.storeId)) { it?.apply { cart?.address = address } }
        }
    }
    /**
     * Last error fields published by dispatch; they are read through errorsLiveData.
     */
    private val errors = MutableLiveData<Map<String, CharSequence>>()
    private val brands = MutableLiveData<List<CardBrandResponse.Data>>()
    private val dataMap = MutableLiveData<Map<String, Any?>>()
    /**
     * Last cart emitted, or null before the first one; this null is what makes placeOrder wait.
     */
    private var cart: CartWithItems? = null

    /**
     * A null store keeps the previous storeOrNull, but the totals are still rebuilt.
     */
    private val storeObserver = Observer<Store> { store ->
        if (store != null) storeOrNull = store
        publishDataMap()
    }
    /**
     * A null cart is stored too, and publishDataMap then leaves the previous totals in place.
     */
    private val cartObserver = Observer<CartWithItems> { cartWithItems ->
        cart = cartWithItems
        publishDataMap()
    }

    /**
     * observeForever needs no lifecycle owner, so loading starts when the component is built.
     */
    init {
        storeLiveData.observeForever(storeObserver)
        cartLiveData.observeForever(cartObserver)
    }

    fun storeLiveData(): LiveData<Store> = storeLiveData

    fun errorsLiveData(): LiveData<Map<String, CharSequence>> = errors

    /** Totals of the cart being paid: "total", "subtotal", "discount", "delivery_fee", "store" */
    fun getDataMap(): LiveData<Map<String, Any?>> = dataMap

    /**
     * Fetches only while brands has no value. Without storeEncoded the empty LiveData is returned
     * and no request is sent, so a later call can try again. A failure or a missing list sets an
     * empty list, which stops further requests.
     */
    fun cardBrands(): LiveData<List<CardBrandResponse.Data>> {
        if (brands.value == null) {
            val storeEncoded = AppSettings.default.storeEncoded ?: return brands
            app.webservices.cardBrands(AppSettings.default.brand, storeEncoded)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ response ->
                    brands.value = response.data?.brands ?: emptyList()
                }, {
                    brands.value = emptyList()
                })
        }
        return brands
    }

    /**
     * Gives 0.0 when the store or its setting is missing.
     */
    private fun freeDeliveryFrom(): Double = storeOrNull?.settings?.freeDeliveryFeeFrom ?: 0.0

    fun total(withDeliveryFee: Boolean): Double {
        val cart = cart ?: return 0.0
        return if (withDeliveryFee) cart.totalWithDeliveryFee(freeDeliveryFrom()) else cart.total()
    }

    /**
     * When the cart qualifies for free delivery, the waived fee counts as discount. For example, a
     * cart discount of 5.0 plus 8.0 from deliveryFeeFor(0.0) gives 13.0.
     */
    fun discount(withDeliveryFee: Boolean): Double {
        val cart = cart ?: return 0.0
        val freeFrom = freeDeliveryFrom()
        val freeDelivery = if (withDeliveryFee && cart.isFreeDelivery(freeFrom)) cart.deliveryFeeFor(0.0) else 0.0
        return cart.discount() + freeDelivery
    }

    /**
     * Without a cart nothing is published, while the store entry may still be null.
     */
    private fun publishDataMap() {
        val cart = cart ?: return
        dataMap.value = mapOf(
            "store" to storeOrNull,
            "subtotal" to cart.subtotal(),
            "discount" to discount(true),
            "delivery_fee" to cart.deliveryFeeFor(freeDeliveryFrom()),
            "total" to total(true)
        )
    }

    /**
     * Without a cart the total and subtotal are sent as 0.0.
     */
    fun trackEvent(eventName: String) {
        analytics.trackEvent("checkout", eventName, mapOf(
            "order_total" to total(true),
            "order_subtotal" to (cart?.subtotal() ?: 0.0),
            "order_discount" to discount(true)
        ))
    }

    /** Builds the parameters of the order from the cart and the chosen payment */
    fun orderParams(order: PaymentOrder): MutableMap<String, Any> {
        // Optional fields are added only when they are non-null, while save_card and type are
        // always sent.
        val params = mutableMapOf<String, Any>()
        val cart = cart
        order.paymentMethod?.let { params["payment_method"] = it }
        order.paymentFormId?.let { params["payment_form_id"] = it }
        order.paymentFormName?.let { params["payment_form_name"] = it }
        order.noChangeNeeded?.let { params["no_change_needed"] = it }
        order.moneyChange?.let { params["money_change"] = it }
        params["save_card"] = order.saveCard
        params["type"] = order.type
        order.voucher?.let { params["voucher"] = it }
        order.card?.let { card ->
            card.cardId?.let { params["card[id]"] = it }
            // Spaces are removed from the card number, so "4111 1111" is sent as "41111111".
            card.number?.let { params["card[number]"] = it.replace(" ", "") }
            card.holderName?.let { params["card[holder_name]"] = it }
            card.expiryMonth?.let { params["card[expiry_month]"] = it }
            card.expiryYear?.let { params["card[expiry_year]"] = it }
            card.cvv?.let { params["card[cvv]"] = it }
            // The billing address is flattened into keys under the "billing_address" prefix by
            // toMap.
            card.billingAddress?.let { params.putAll(it.toMap("billing_address")) }
        }
        order.address?.let { params.putAll(it.toMap("address")) }
        // The amounts, document, schedule and items are sent only when a cart is known.
        if (cart != null) {
            params["total"] = total(true)
            params["subtotal"] = cart.subtotal()
            params["discount"] = discount(true)
            cart.cart?.document?.let { params["document"] = it }
            // A scheduled time of 0 or less is left out.
            cart.cart?.scheduledAt?.takeIf { it > 0L }?.let { params["scheduled_at"] = it }
            // Each line as the item it is: its amount, chosen options (properties) and notes (observation)
            params["items"] = cart.items.orEmpty().mapNotNull { it.item }
        }
        return params
    }

    /** Sends the order; [subscriber] receives the answer, which [dispatch] turns into what the user sees */
    fun placeOrder(order: PaymentOrder, subscriber: Subscriber<PlaceOrderResponse>, location: Location? = null): Subscription {
        // No cart has been read yet, so the order waits for a one-time observer.
        if (cart == null) {
            // The cart is still being read from the database: the order goes once it is known
            cartLiveData.observeForever(object : Observer<CartWithItems> {
                override fun onChanged(value: CartWithItems?) {
                    // The observer is removed first so that later cart changes don't send the
                    // order again.
                    cartLiveData.removeObserver(this)
                    cart = value
                    send(order, subscriber, location)
                }
            })
            // An rx Subscriber is itself a Subscription, so the caller gets a handle before the
            // request exists.
            return subscriber
        }
        return send(order, subscriber, location)
    }

    private fun send(order: PaymentOrder, subscriber: Subscriber<PlaceOrderResponse>, location: Location?): Subscription {
        val storeId = storeOrNull?.storeId ?: AppSettings.default.storeId
        val params = orderParams(order)
        // Coordinates are sent only when a location is given.
        if (location != null) {
            params["lat"] = location.latitude
            params["lng"] = location.longitude
        }
        return app.webservices.placeOrder(AppSettings.default.brand, storeId, params)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(subscriber)
    }

    /** Shows the answer of [placeOrder] through [dialogMaker] */
    fun dispatch(response: PlaceOrderResponse?, dialogMaker: CheckoutDialogMakerInterface) {
        val data = response?.data
        val orderId = data?.orderId
        // The order of the branches matters. Success needs an orderId, and missing fields are
        // checked before the fee code, so an answer carrying both shows the missing-fields prompt.
        when {
            response == null -> dialogMaker.showError(errorFields(null))
            response.statusType == BaseResponseOld.Status.Success && orderId != null -> {
                trackEvent("done")
                // The cart is cleared only after a successful order.
                cartRepository.clearCart(storeOrNull?.storeId ?: AppSettings.default.storeId, true)
                dialogMaker.showCheckoutDone(orderId)
            }
            // The check at the start of this branch makes both non-null assertions hold.
            !data?.missingFields.isNullOrEmpty() -> dialogMaker.showFillAdditionalUserInfo(data!!.missingFields!!)
            // The fields are the same as in a generic error, but the dialog is the fee-mismatch
            // one.
            response.code == PlaceOrderResponse.DELIVERY_FEE_CHANGED -> {
                val fields = errorFields(response.message)
                errors.value = fields
                dialogMaker.showFeeMismatchError(fields)
            }
            else -> {
                val fields = errorFields(response.message)
                errors.value = fields
                dialogMaker.showError(fields)
            }
        }
    }

    /**
     * The title is fixed, and the description is the server's message, or the generic error when
     * it is null or empty.
     */
    private fun errorFields(message: String?): MutableMap<String, CharSequence> {
        val fields = mutableMapOf<String, CharSequence>()
        fields["title"] = app.getString(R.string.order_not_finished)
        fields["description"] = if (message.isNullOrEmpty()) app.getString(R.string.generic_error) else message
        return fields
    }

    class PlaceOrderResponse : BaseResponseOld() {

        @SerializedName("data")
        var data: Data? = null

        class Data {
            @SerializedName("order_id")
            var orderId: Long? = null

            @SerializedName("missing_fields")
            var missingFields: List<MissingField>? = null
        }

        companion object {
            /**
             * Compared with response.code in dispatch.
             */
            const val DELIVERY_FEE_CHANGED = "DELIVERY_FEE_CHANGED"
        }
    }

    class CardBrandsResponse : BaseResponseOld() {

        @SerializedName("data")
        var data: Data? = null

        class Data {
            @SerializedName("brands")
            var brands: List<CardBrandResponse.Data>? = null
        }
    }
}
