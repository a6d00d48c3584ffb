/*
 * Drives the order review screen by loading the store, user, invoice and cart through LiveData
 * observers and repositories, turning the cart into totals and an HTML item summary, and pushing
 * each result to the ReviewOrderFragment through withView. Three local broadcasts are registered
 * in onCreate and unregistered in onDestroy, and they let the Flutter channel apply a voucher,
 * load a drop-off cart or redeem a loyalty reward. Voucher, loyalty and member-get-member
 * discounts are kept mutually exclusive, because applying one first removes the other two from the
 * cart. Many steps must wait for data, so whenStoreLoaded and whenCartIsLoaded defer a block until
 * the store LiveData or the cart subject has a value.
 */
package com.ellenia.direto.presenters

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.toArrayList
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.LoyaltyProgram
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.LoyaltySteps
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.LoyaltyProgramInfoWithSteps
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.DropOffResponse
import com.ellenia.direto.model.wrapper.VoucherCodeResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.InvoiceRepository
import com.ellenia.direto.repositories.LoyaltyProgramRepository
import com.ellenia.direto.repositories.MemberGetMemberRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UpsellItemRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R

import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.subjects.BehaviorSubject

/**
 * Presenter for ReviewOrderFragment. The presenter itself is passed as the lifecycle owner to
 * every LiveData observe call, so all those observers stop with its lifecycle.
 */
class ReviewOrderPresenter : SimplePresenter<ReviewOrderFragment>(), ReviewOrderPresenterInterface {

    // Repository
    private val mInvoiceRepository by lazy { InvoiceRepository() }
    /**
     * Repositories are created lazily, so none of them is built until the first call that uses it.
     */
    private val mBusinessHourRepository by lazy { BusinessHourRepository() }
    private val mUpsellItemRepository by lazy { UpsellItemRepository() }
    /**
     * Public, so code outside the presenter can reach the same cart repository.
     */
    val cartRepository by lazy { CartRepository() }
    private val userRepository by lazy { UserRepository() }
    val addressRepository by lazy { AddressRepository() }
    private val memberGetMemberRepository by lazy { MemberGetMemberRepository() }
    private val loyaltyProgramRepository by lazy { LoyaltyProgramRepository() }
    /**
     * A single store LiveData instance is shared by setupStoreObserver, whenStoreLoaded and
     * onDropoffResponse, so they all see the same store emissions.
     */
    internal val storeLiveData: LiveData<Store> by lazy {
        StoreRepository().getStore()
    }

    // Promotions flags
    var isLoggedIn: Boolean = UserRepository.isLoggedIn()
    /**
     * Set when upsell items have been requested; nothing in this class reads it.
     */
    var isUpsellRequested: Boolean = false
    /**
     * Guards searchLoyalty so the loyalty search screen is shown at most once per presenter.
     */
    var isLoyaltySearchStarted: Boolean = false
    var isLoyaltyApplicable: Boolean = false
    /**
     * Holds the isCustom() result of the last successfully validated voucher, not whether the cart
     * currently has one.
     */
    var isVoucherApplied: Boolean = false
    var isMemberGetMemberApplied: Boolean = false
    /**
     * True only when the user's loyalty rewardType equals the Progressive value; see
     * onGotLoyaltyProgram.
     */
    var isProgressiveLoyalty: Boolean = false

    var cartSubscription: Subscription? = null
    /**
     * Cleared by checkAddressAndGoToPayments before it waits for the store.
     */
    var isAddressCheckPending: Boolean = false
    var address: Address? = null
    /**
     * The cart currently shown. Most methods return early or fall back to 0.0 while it is null.
     */
    var cart: CartWithItems? = null
    /**
     * ArrayList so it can be restored directly from the bundle in onRestoreState.
     */
    var mBusinessHour: ArrayList<BusinessHour>? = null
    internal var storeSubscription: Subscription? = null
    internal var memberGetMember: MemberGetMember? = null
    internal var loyaltyProgramInfo: LoyaltyProgramInfo? = null
    internal var voucherResponse: VoucherCodeResponse? = null
    /**
     * Cart total without the delivery fee, cached by onSetUpCart.
     */
    internal var cartTotal: Double = 0.0

    internal var store: Store? = null
    internal var user: User? = null
    /**
     * Items waiting to be added. While non-empty, requestUpsellItems offers them instead of asking
     * the repository.
     */
    internal var pendingItems: List<Item>? = null
    internal var isSavePending: Boolean = false
    internal var invoice: Invoice? = null

    /**
     * A BehaviorSubject replays its latest value to new subscribers. That lets whenCartIsLoaded
     * run at once when a cart is already known, or wait for the first one otherwise.
     */
    internal var cartSubject: BehaviorSubject<CartWithItems> = BehaviorSubject.create()

    /** Receives the voucher code sent through the Flutter channel and applies it */
    private var applyVoucherReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Takes the voucher code extra from the broadcast. A missing intent, missing extras or
        // missing code gives null, and applyVoucher ignores null.
        override fun onReceive(context: Context?, intent: Intent?) {
            val voucherCode: String? = intent?.extras?.getString(FlutterHelper.BroadcastParams.VoucherCode.paramName)
            applyVoucher(voucherCode)
        }
    }

    /**
     * Handles the drop-off broadcast from the Flutter channel.
     */
    private var dropOffBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Bundle.getLong returns 0 for a missing key, and loadDropOff rejects ids of 0 or
            // less, so a broadcast without an id loads nothing.
            val dropOffId: Long? = intent?.extras?.getLong(FlutterHelper.BroadcastParams.DropOffId.paramName)
            loadDropOff(dropOffId)

            // The view is notified even when loadDropOff returned early.
            withView {
                it.broadcastReceived()
            }
        }
    }

    /**
     * Any redeem-reward broadcast applies the loyalty promotion, whatever extras it carries.
     */
    private var redeemRewardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            applyPromotion(Promotion.LOYALTY)
        }
    }

    /**
     * Treats a member with no available rewards the same as no member at all: the field is
     * cleared, any applied member-get-member voucher is taken off the cart and the section is
     * hidden.
     */
    private var memberGetMemberObserver: Observer<MemberGetMember> = Observer { member ->
        if (member != null && member.availableRewards() > 0) {
            onGotMemberGetMember(member)
            return@Observer
        }

        memberGetMember = null
        onRemoveAppliedMemberGetMember(AppSettings.default.storeId)
        withView { it.hideMemberGetMember() }
    }

    /**
     * Only an info with a non-null loyaltyProgram and isActive exactly true counts. A null
     * isActive is handled like an inactive program, which clears the stored info, removes the
     * applied loyalty from the cart and hides it.
     */
    private var loyaltyProgramObserver: Observer<LoyaltyProgramInfoWithSteps> = Observer { steps ->
        val info = steps?.info()
        if (info?.loyaltyProgram != null && info.isActive == true) {
            onGotLoyaltyProgram(info)
            return@Observer
        }

        loyaltyProgramInfo = null
        onRemoveAppliedLoyaltyProgram(AppSettings.default.storeId)
        withView { it.hideLoyaltyProgram() }
    }

    /**
     * The three promotion kinds that applyPromotion and removePromotion switch on. At most one is
     * meant to be applied at a time.
     */
    enum class Promotion() {
        LOYALTY,
        MEMBER_GET_MEMBER,
        VOUCHER
    }

    /**
     * The view is told the presenter exists before the store, user and invoice observers start
     * delivering data.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        withView { it.onPresenterCreated() }

        setupStoreObserver()
        setupUserObserver()
        setupInvoiceObserver()

        // Each receiver listens for one Flutter channel method name as its action. All three are
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(
            applyVoucherReceiver,
            IntentFilter().apply {
                addAction(FlutterHelper.ChannelMethods.ApplyVoucher.methodName)
            }
        )

        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(
            dropOffBroadcastReceiver,
            IntentFilter().apply {
                addAction(FlutterHelper.ChannelMethods.ApplyCartDropOff.methodName)
            }
        )

        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(
            redeemRewardReceiver,
            IntentFilter().apply {
                addAction(FlutterHelper.ChannelMethods.RedeemReward.methodName)
            }
        )
    }

    /**
     * Upsell items are refreshed on every resume, but only once the cart has at least one item.
     */
    override fun onResume() {
        super.onResume()

        if (!cart?.items.isNullOrEmpty()) {
            requestUpsellItems()
        }
    }

    /**
     * Gets upsell suggestions either from the pending items or from the repository, never from
     * both.
     */
    private fun requestUpsellItems() {
        val cart = this.cart ?: return

        val requestedItems = pendingItems

        // Example: pending ids 1, 2 and 3 with item 2 already in the cart gives items 1 and 3. If
        // every pending item is already in the cart, an empty list still goes to the view and the
        // repository is not asked.
        if (requestedItems != null && requestedItems.isNotEmpty()) {
            // Only the pending items that are not in the cart yet
            val itemsToRequest = requestedItems.filter { item ->
                cart.items?.any { itemWithProperties ->
                    itemWithProperties.item != null && itemWithProperties.item?.id == item.id
                } != true
            }

            withView(ReviewOrderPresenterRequestUpsellItemsClosure1x1(itemsToRequest))
            return
        }

        // Cart lines whose item or item id is null are skipped. A null items list gives null here,
        // and then no request is made.
        val cartItemsIds = cart.items
            ?.asSequence()
            ?.map { it.item?.id }
            ?.filter { it != null }
            ?.map { it!! }
            ?.toList()

        cartItemsIds?.let {
            // store must already be set, because it is dereferenced with !!.
            mUpsellItemRepository.requestUpsellItems(it, store!!.encodedName)
                .observe(this, ReviewOrderPresenterRequestUpsellItemsInlinedLetLambda1(this))
        }
    }

    /**
     * Restores the business hours list saved under the "business_hour" key, so it is not lost when
     * the screen is recreated.
     */
    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)

        if (bundle != null && bundle.containsKey("business_hour")) {
            mBusinessHour = bundle.getParcelableArrayList("business_hour")
        }
    }

    /**
     * Undoes what onCreate set up: the store subscription and the three broadcast receivers.
     * Without it the receivers would keep calling into a destroyed presenter.
     */
    override fun onDestroy() {
        storeSubscription?.unsubscribe()
        storeSubscription = null

        LocalBroadcastManager.getInstance(app).unregisterReceiver(applyVoucherReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(dropOffBroadcastReceiver)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(redeemRewardReceiver)

        super.onDestroy()
    }

    /**
     * Each branch first removes the other two promotions from the cart. Those removals go through
     * whenCartIsLoaded, so they run at once when a cart is known and are queued otherwise.
     */
    override fun applyPromotion(promotion: Promotion) {
        when (promotion) {
            Promotion.VOUCHER -> {
                onRemoveAppliedMemberGetMember(AppSettings.default.storeId, null)
                onRemoveAppliedLoyaltyProgram(AppSettings.default.storeId, null)

                val storeId = AppSettings.default.storeId
                // Nothing is applied without a cart, but the other two promotions have already
                // been queued for removal.
                val cart = cart ?: return

                // Only a voucher from the last validation response is applied. With no response,
                // this branch does nothing more.
                val voucherCode = voucherResponse?.data?.voucher

                if (voucherCode != null) {
                    val voucher = voucherCode.copy(applied = true)
                    val promotionDiscount = voucher.getDisplayValue(cart.subtotal(), cart.allItems())
                    val promotionDescription = voucher.description
                    val cartTotalDiscount = voucher.code ?: ""
                    val voucherMessage = voucher.getSubtitle()

                    // Applicability is checked against the subtotal and items only when cart data
                    // exists; without it the voucher is taken as applicable.
                    val promotionApplied = if (cart.cart != null) {
                        Cart.isVoucherApplicable(cart.subtotal(), cart.allItems(), voucher)
                    } else true

                    // In both cases the voucher is stored on the cart, marked applied. Only the
                    // applicable case sends the discount value and description to the view; the
                    // other sends just the code and subtitle.
                    if (promotionApplied) {
                        withView(
                            ReviewOrderPresenterOnApplyVoucherClosure(
                                promotionDiscount,
                                cartTotalDiscount,
                                voucherMessage,
                                promotionDescription
                            )
                        )

                        cartRepository.addVoucher(storeId, voucher, ReviewOrderPresenterOnApplyVoucherClosure2(this, voucher))
                    } else {
                        withView(ReviewOrderPresenterOnApplyVoucherClosure3(cartTotalDiscount, voucherMessage))

                        cartRepository.addVoucher(storeId, voucher, ReviewOrderPresenterOnApplyVoucherClosure4(this, voucher))
                    }
                }
            }
            Promotion.LOYALTY -> {
                onRemoveAppliedVoucher(AppSettings.default.storeId, null)
                onRemoveAppliedMemberGetMember(AppSettings.default.storeId, null)

                val storeId = AppSettings.default.storeId
                val loyaltyProgramInfo = loyaltyProgramInfo

                // Does nothing until onGotLoyaltyProgram has stored loyalty info.
                if (loyaltyProgramInfo != null) {
                    val promotionUserLoyalty = loyaltyProgramInfo.userLoyalty().copy(is_applied = true)
                    val cartTotal = cart?.subtotal() ?: 0.0
                    // A monetary discount is computed from the subtotal only for benefits that are
                    // neither custom nor free shipping. The other two kinds show their
                    // description, or an empty string.
                    val formattedPromotion =
                        if (!promotionUserLoyalty.isCustom() && !promotionUserLoyalty.isFreeShipping())
                            promotionUserLoyalty.calculateDiscount(cartTotal).formatCurrency()
                        else promotionUserLoyalty.description ?: ""

                    // Saved without a callback, unlike onGotLoyaltyProgram, which passes a closure
                    // to saveLoyalty.
                    cartRepository.saveLoyalty(storeId, promotionUserLoyalty)
                    withView(ReviewOrderPresenterOnApplyLoyaltyProgramClosure(formattedPromotion))
                }
            }

            Promotion.MEMBER_GET_MEMBER -> {
                onRemoveAppliedVoucher(AppSettings.default.storeId, null)
                onRemoveAppliedLoyaltyProgram(AppSettings.default.storeId, null)

                val storeId = AppSettings.default.storeId

                // Returns when there is no member or it has no voucher. The removals above are
                // still queued.
                val promotionDiscount = memberGetMember?.voucher ?: return
                val promotionVoucher = promotionDiscount.copy(applied = true)
                // The display value is computed from the subtotal alone, with an empty item list.
                val discountValue = promotionVoucher.getDisplayValue(cart?.subtotal() ?: 0.0, emptyList())

                cartRepository.addMemberGetMember(storeId, promotionVoucher, null)

                withView(ReviewOrderPresenterOnApplyMemberGetMemberClosure(discountValue))
            }
        }
    }

    /**
     * Every removal uses the store id from AppSettings. onRemoveApplied is passed along to the
     * closure.
     */
    override fun removePromotion(promotion: Promotion, onRemoveApplied: (() -> Unit)?) {
        when (promotion) {
            Promotion.MEMBER_GET_MEMBER -> onRemoveAppliedMemberGetMember(AppSettings.default.storeId, onRemoveApplied)
            Promotion.LOYALTY -> onRemoveAppliedLoyaltyProgram(AppSettings.default.storeId, onRemoveApplied)
            Promotion.VOUCHER -> onRemoveAppliedVoucher(AppSettings.default.storeId, onRemoveApplied)
        }
    }

    /**
     * Validates a voucher code once a cart exists and the store field is set. Without a store the
     * code is dropped silently.
     */
    fun applyVoucher(voucherCode: String?) {
        voucherCode ?: return

        whenCartIsLoaded {
            val store = store
            if (store != null) {
                // Here the store id comes from the loaded store rather than from AppSettings, as
                // the other removal calls use.
                val storeId = store.id
                onRemoveAppliedLoyaltyProgram(storeId)
                onRemoveAppliedMemberGetMember(storeId)

                // The subtotal is sent to onValidateVoucherCode as text.
                onValidateVoucherCode(voucherCode, cart?.subtotal().toString())
            }
        }
    }

    /**
     * Loads a saved drop-off cart by id. It needs a logged-in user id above 0 and a drop-off id
     * above 0, and otherwise returns without a request.
     */
    fun loadDropOff(dropOffId: Long?) {
        val userId = UserRepository().currentUserId().takeIf { it > 0L } ?: return

        if (dropOffId == null || dropOffId <= 0) return

        // Observers are set up again here, so calling this also registers new store, user and
        // invoice observers.
        setupStoreObserver()
        setupUserObserver()
        setupInvoiceObserver()

        val deliveryApplication = DeliveryApplication.getInstance()
        val webservices = deliveryApplication.webservices

        // The loading indicator is shown when the subscription starts and hidden on termination,
        // which covers both success and error.
        webservices
            .getCartDropOffById(AppSettings.default.brandId, userId, dropOffId)
            .compose(DefaultSchedulers.applySchedulers())
            .doOnSubscribe(Action0 {
                withView {
                    it.showLoading(true)
                }
            })
            .doOnTerminate(Action0 {
                withView {
                    it.showLoading(false)
                }
            })
            .subscribe(Action1 { response: DropOffResponse ->
                onDropoffResponse(response)
            }, ReviewOrderPresenterLoadDropOffClosure4(this))
    }

    /**
     * Sends one analytics event with the cart's money values. It does nothing without a cart.
     */
    fun trackOrderEvent(eventName: String, category: String = "cart") {
        val cart = cart ?: return

        // The store's freeDeliveryFeeFrom setting, defaulting to 0.0, is the value passed to
        // deliveryFeeFor and totalWithDeliveryFee.
        val distance = store?.settings?.freeDeliveryFeeFrom ?: 0.0
        val totalPrice = cart.subtotal()
        val discountPrice = cart.discount()
        val deliveryFee = cart.deliveryFeeFor(distance)
        val cartTotal = cart.totalWithDeliveryFee(distance)
        // Number of cart lines, not the sum of their quantities. It is null when items is null.
        val amount = cart.items?.size

        analytics.trackEvent(category, eventName, mapOf(
                "order_total" to cartTotal,
                "order_subtotal" to totalPrice,
                "order_discount" to discountPrice,
                "order_delivery_fee" to deliveryFee,
                "order_amount" to amount
        ))
    }

    private fun setupStoreObserver() {
        storeLiveData.observe(this, ReviewOrderPresenterSetupStoreObserverClosure(this))
    }

    private fun setupInvoiceObserver() {
        // Each new invoice is stored before refreshInvoice runs, because refreshInvoice reads it
        // through its closure. Nothing is shown until the store is set.
        mInvoiceRepository.invoice().observe(this, Observer<Invoice> {
            invoice = it
            refreshInvoice()
        })
    }

    /**
     * Shows the loyalty search only for a logged-out user with an active program, and only the
     * first time. Every other case, including a repeated call, goes straight on to the address
     * check.
     */
    fun searchLoyalty() {
        loyaltyProgramRepository.findLoyaltyProgram { loyalty: LoyaltyProgramInfo? ->
            if (loyalty != null && loyalty.isActive == true && !isLoggedIn && !isLoyaltySearchStarted) {
                isLoyaltySearchStarted = true

                withView { it.searchLoyalty() }
            } else checkAddressAndGoToPayments()
        }
    }

    private fun setupUserObserver() {
        userRepository.findLoggedUser().observe(this, ReviewOrderPresenterSetupUserObserverClosure(this))
    }

    /**
     * Collects the data for a voucher validation request and waits for the store before handing it
     * to the closure.
     */
    override fun onValidateVoucherCode(voucherCode: String, cartTotal: String) {
        // Ids of every cart item, with null ids dropped. Without a cart the list is empty.
        val cartItems = cart?.allItems()?.map { it.id }?.filterNotNull() ?: emptyList()

        // A logged-out user, with an id of 0 or less, gets no validation at all.
        val userId = UserRepository().currentUserId().takeIf { it > 0L } ?: return

        val formattedDeliverDate = getDeliveryCalendar()?.formatCalendar()

        whenStoreLoaded(
            ReviewOrderPresenterOnValidateVoucherCodeClosure(
                this,
                userId,
                voucherCode,
                cartTotal,
                cartItems,
                formattedDeliverDate
            )
        )
    }

    /**
     * The three removal helpers defer to whenCartIsLoaded and pass the optional callback on to
     * their closures.
     */
    internal fun onRemoveAppliedLoyaltyProgram(storeId: Long, onRemoveApplied: (() -> Unit)? = null) {
        whenCartIsLoaded(ReviewOrderPresenterOnRemoveAppliedLoyaltyProgramClosure(this, storeId, onRemoveApplied))
    }

    internal fun onRemoveAppliedMemberGetMember(storeId: Long, onRemoveApplied: (() -> Unit)? = null) {
        whenCartIsLoaded(ReviewOrderPresenterOnRemoveAppliedMemberGetMemberClosure(this, storeId, onRemoveApplied))
    }

    internal fun onRemoveAppliedVoucher(storeId: Long, onRemoveApplied: (() -> Unit)? = null) {
        whenCartIsLoaded(ReviewOrderPresenterOnRemoveAppliedVoucherClosure(this, storeId, onRemoveApplied))
    }

    /**
     * Returns null on success and the localized invalid-name message otherwise. user must already
     * be loaded, since it is dereferenced with !!.
     */
    fun onChangeUserName(name: String): String? {
        if (ValidationUtil.isValidName(name)) {
            // The whole entered text goes into name and lastName is emptied, so a full name is
            // stored in one field.
            user!!.name = name
            user!!.lastName = ""

            userRepository.save(user!!)

            withView(ReviewOrderPresenterOnChangeUserNameClosure(name))
        } else {
            return app.getString(R.string.invalid_name)
        }

        return null
    }

    /**
     * Builds every value the cart section shows, including an HTML summary of each item, and hands
     * it all to the view in one closure.
     */
    fun onSetUpCart() {
        // The current address is attached to the cart data before the null checks, so it is set
        // even when the method then returns early.
        cart?.cart?.address = address
        val cart = cart ?: return
        val deliveryData = cart.cart ?: return
        val store = store ?: return

        val cartItems = cart.items ?: emptyList()
        // Reads whether the address reports takeout. When this is false, deliveryFeeValue below is
        // always store.minimumOrder.
        val hasDelivery = address?.isTakeout() == true

        // True when the store has no positive cheapest fee, null counting as 0, and its settings
        // use the default fee.
        val isSelfishDelivery = !((store.cheapestDeliveryFee ?: 0.0) > 0.0) && store.settings.useDefaultDeliveryFee
        val deliveryFee = store.minimumOrder ?: 0.0
        val formattedDeliveryFee = store.takeoutMinimumOrder ?: 0.0
        val isFreeSubTotal = formattedDeliveryFee > 0

        // Example: with takeoutMinimumOrder 15 the value is 15. With takeoutMinimumOrder 0 and
        // isSelfishDelivery true it is minimumOrder. With takeoutMinimumOrder 0 and
        // isSelfishDelivery false it is takeoutMinimumOrder, that is 0.
        var deliveryFeeValue =
            if (isFreeSubTotal || !isSelfishDelivery) {
                formattedDeliveryFee
            } else deliveryFee

        if (!hasDelivery) {
            deliveryFeeValue = deliveryFee
        }

        val distance = store.settings.freeDeliveryFeeFrom ?: 0.0
        val hasLockedInvoice = cart.isFreeDelivery(distance)

        // True when any of the three promotions is present and grants free shipping. It is false
        // when the cart has no cart data.
        val paymentAllowed = cart.cart?.let {
            (it.hasLoyalty() && it.loyalty?.isFreeShipping() == true) ||
                (it.hasMemberGetMember() && it.memberGetMemberVoucher?.isShipping() == true) ||
                (it.hasVoucher() && it.voucher?.isShipping() == true)
        } ?: false

        val subTotal = cart.subtotal()
        val formattedTotal = cart.totalWithDeliveryFee(distance)
        val formattedDiscount = cart.discount()
        val itemsTotal = CartWithItems.itemsTotal(cart)
        val document = deliveryData.document

        // Each item adds a line like "2x Name (price)<br/>" followed by a grey font block holding
        // its flavors, properties and observation.
        val builder = StringBuilder(300)
        var hasItems = false

        for (item in cartItems) {
            if (item.item != null) {
                builder.append(item.item?.quantity)
                builder.append("x ")
                builder.append(item.item?.name)
                builder.append(" (")
                builder.append(item.pricedItem()?.price().formatCurrency())
                builder.append(")")
                builder.append("<br/>")
                builder.append("<font color=\"#8b8b8b\">")

                // The "Flavors:" label is added only when the item has a flavors property. The
                // flavor names are listed either way.
                if (!item.flavors.isNullOrEmpty()) {
                    if (item.item?.flavorsProperty != null) {
                        builder.append("  &nbsp&nbsp&nbsp\u2022 ")
                        builder.append(app.getString(R.string.flavors))
                        builder.append(": ")
                    }

                    builder.append(item.flavors?.joinToString(separator = ", ", transform = { flavor ->
                        flavor.name.toString()
                    }))
                    builder.append("<br/>")
                }

                // Keeps only properties with at least one option whose quantity, counting null as
                // 1, is above 0.
                val properties = item.properties?.filter { property ->
                    (property.options?.filter { option -> (option.quantity ?: 1) > 0 }?.size ?: 0) > 0
                } ?: emptyList()

                for (propertyWithOption in properties) {
                    if (propertyWithOption.property != null) {
                        builder.append("  &nbsp&nbsp&nbsp\u2022 ")
                        builder.append(propertyWithOption.property?.name)
                        builder.append(": ")

                        // Drops options with quantity exactly 0. Null and negative quantities
                        // stay.
                        val options = propertyWithOption.options?.filter { it.quantity != 0 } ?: emptyList()

                        var hasOptions = false
                        for (option in options) {
                            val o = option.name
                            val quantity = option.quantity

                            // A count prefix is written only above 1. Example: options A with
                            // quantity 2 and B with null quantity give "2x A, B".
                            if ((quantity ?: 1) > 1) {
                                builder.append(quantity)
                                builder.append("x ")
                            }
                            builder.append(o)
                            builder.append(", ")
                            hasOptions = true
                        }

                        // Drop the trailing ", "
                        if (hasOptions) {
                            // Removes the two characters of the last ", " separator.
                            builder.setLength(builder.length - 2)
                        }

                        builder.append("<br/>")
                    }
                }

                // The observation line appears only when the item's observation is non-empty.
                item.item?.let { itemOriginal ->
                    val observation = itemOriginal.observation
                    if (observation != null && observation.isNotEmpty()) {
                        builder.append("  &nbsp&nbsp&nbsp\u2022 ")
                        builder.append(app.getString(R.string.observation, item.item?.observation))
                        builder.append("<br/>")
                    }
                }

                builder.append("</font>")
                builder.append("<br/>")
                hasItems = true
            }
        }

        // Drop the trailing "<br/>"
        if (hasItems) {
            // Five is the length of "<br/>", so only the separator after the last item is removed.
            builder.setLength(builder.length - 5)
        }

        val itemsObservation = builder.toString()

        // Cached without the delivery fee, while the view gets formattedTotal, which includes it.
        cartTotal = cart.total()

        withView(
            ReviewOrderPresenterOnSetUpCartClosure(
                itemsObservation,
                document.orEmpty(),
                formattedTotal,
                subTotal,
                deliveryFeeValue,
                distance,
                hasDelivery,
                hasLockedInvoice,
                itemsTotal,
                paymentAllowed,
                cart,
                formattedDiscount
            )
        )
    }

    /**
     * Waits for the store before the save closure runs, so the closure can rely on the store
     * field.
     */
    fun saveAddress(address: Address?) {
        whenStoreLoaded(ReviewOrderPresenterSaveAddressClosure(this, address))
    }

    /**
     * Each call adds a new one-shot observer. It fills the store field, runs the block and then
     * removes itself, so the block runs once, on the first non-null store.
     */
    fun whenStoreLoaded(afterStoreLoaded: () -> Unit) {
        storeLiveData.observe(this, object : Observer<Store> {
            override fun onChanged(store: Store?) {
                if (store != null) {
                    this@ReviewOrderPresenter.store = store
                    afterStoreLoaded()
                    storeLiveData.removeObserver(this)
                }
            }
        })
    }

    /**
     * Runs the block once, on the first non-null cart the subject holds. Errors go to an empty
     * handler, so a failing subject never runs the block.
     */
    fun whenCartIsLoaded(afterCartLoaded: () -> Unit) {
        cartSubject
                .filter(Func1<CartWithItems, Boolean> { it != null })
                .first()
                .subscribe(
                        ReviewOrderPresenterWhenCartIsLoadedClosure2(afterCartLoaded),
                        Action1<Throwable> { })
    }

    /**
     * An invoice that is not requested is stored with request 0 and an empty document, whatever
     * text was typed.
     */
    fun onChangeInvoiceDocument(optionalDocument: String, isRequestInvoice: Boolean) {
        val invoiceDocument = if (isRequestInvoice) optionalDocument else ""
        val invoiceRequest = if (isRequestInvoice) 1 else 0

        val invoice: Invoice = Invoice(
            invoiceRequest = invoiceRequest,
            invoiceDocument = invoiceDocument
        )

        // The view is updated before the invoice is persisted. The persisted invoice then comes
        // back through setupInvoiceObserver.
        withView(ReviewOrderPresenterOnChangeInvoiceDocumentClosure(invoice))

        mInvoiceRepository.insertOrUpdate(invoice)
    }

    /**
     * Null while the cart or its cart data is missing.
     */
    fun getDeliveryCalendar(): Calendar? {
        return cart?.cart?.deliveryCalendar()
    }

    /**
     * Clears the pending flag and then runs the address check once the store is set.
     */
    fun checkAddressAndGoToPayments() {
        isAddressCheckPending = false
        whenStoreLoaded(ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure(this))
    }

    /**
     * False until whenStoreLoaded has filled the store field.
     */
    internal fun isDeliveryAvailable(): Boolean {
        val store = store
        return store != null && store.isOrderable()
    }

    /**
     * A response counts as a drop-off only when its status is Success and it has items. Any other
     * case, including an empty item list, goes to the fallback closure.
     */
    internal fun onDropoffResponse(response: DropOffResponse) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            val dropOffItems = response.data?.dropOffItems
            if (!dropOffItems.isNullOrEmpty()) {
                withView { it.onDropOffLoaded() }
                // observeOnce waits for the store before the drop-off closure runs.
                storeLiveData.observeOnce(ReviewOrderPresenterOnDropoffResponseClosure3(this, response))
                return
            }
        }

        withView(ReviewOrderPresenterOnDropoffResponseClosure(this))
    }

    /**
     * Observes business hours and passes the delivery date to the closure that handles them.
     */
    internal fun requestBusinessHours(deliveryDate: String?) {
        mBusinessHourRepository.businessHours()
            .observe(this, ReviewOrderPresenterRequestBusinessHoursClosure(this, deliveryDate))
    }

    /**
     * Does nothing before the store is set. Invoices are shown only when invoiceEnabled is exactly
     * true; null hides them.
     */
    internal fun refreshInvoice() {
        val store = store ?: return

        if (store.settings.invoiceEnabled == true) {
            withView(ReviewOrderPresenterRefreshInvoiceClosure(this))
            return
        }

        withView { it.hideInvoice() }
    }

    /**
     * Observes the cart with items for the given store id.
     */
    internal fun setupCartObserver(storeId: Long) {
        cartRepository.findCartWithItems(storeId)
            .observe(this, ReviewOrderPresenterSetupCartObserverClosure(this, storeId))
    }

    /**
     * Keeps the cached voucherResponse in step with the cart's voucher. There are three states: no
     * voucher hides it, a voucher that is not applied shows only its code and subtitle, and an
     * applied voucher also shows its discount.
     */
    internal fun updateVoucher() {
        val voucher = cart?.cart?.voucher
        val message = voucher?.getSubtitle() ?: ""
        val code = voucher?.code ?: ""

        if (voucher == null) {
            // The cached response voucher is cleared, so a later applyPromotion(VOUCHER) has
            // nothing to reapply.
            voucherResponse?.data?.voucher = null
            withView { it.hideVoucher() }
            return
        }

        if (!voucher.isApplied()) {
            voucherResponse?.data?.voucher?.applied = false
            withView(ReviewOrderPresenterUpdateVoucherClosure2(code, message))
            return
        }

        voucherResponse?.data?.voucher?.applied = true

        val subtotal = cart?.subtotal() ?: 0.0
        val discount = voucher.getDisplayValue(subtotal, cart?.allItems().orEmpty())
        withView(ReviewOrderPresenterUpdateVoucherClosure3(discount, code, message, voucher))
    }

    /**
     * Copied into an ArrayList so it matches the type restored in onRestoreState.
     */
    internal fun setBusinessHours(businessHours: List<BusinessHour>) {
        mBusinessHour = businessHours.toArrayList()
        withView(ReviewOrderPresenterSetBusinessHoursClosure(businessHours))
    }

    /**
     * The address is stored first, because setDeliveryFeeNotes and onSetUpCart read the field.
     */
    internal fun onLoadAddress(address: Address?) {
        this.address = address

        val deliveryDate = cart?.cart?.deliveryCalendar()?.formatCalendar()

        if (address != null) {
            if (!address.isTakeout()) {
                val updatedAt = address.deliveryFeeUpdatedAt
                // The delivery fee is refreshed when it is missing or older than five minutes
                if (updatedAt == null || System.currentTimeMillis() - updatedAt > 300000L || address.deliveryFee == null) {
                    addressRepository.refreshDeliveryFee(
                        address,
                        AppSettings.default.storeId,
                        deliveryDate,
                        ReviewOrderPresenterOnLoadAddressInlinedLetLambda1(this, deliveryDate)
                    )
                }
            }

            // The view gets the address at once, while the date-dependent step waits for the cart.
            withView(ReviewOrderPresenterOnLoadAddressClosure1x2(address))
            whenCartIsLoaded(ReviewOrderPresenterOnLoadAddressInlinedLetLambda2(this, deliveryDate))
            return
        }

        // A null address only reports that none was found. The address field has already been set
        // to null.
        withView { it.onAddressNotFound() }
    }

    /**
     * The view learns the cart is loaded right away. Handling of the items waits for the store,
     * and a null items list becomes empty.
     */
    internal fun onGotCart(cartWithItems: CartWithItems) {
        withView { it.onCartLoaded() }

        val items = cartWithItems.items ?: emptyList()
        whenStoreLoaded(ReviewOrderPresenterOnGotCartClosure2(this, items))
    }

    /**
     * Runs the promotion update once a cart is known.
     */
    internal fun onGotPromotion() {
        val storeId = AppSettings.default.storeId
        whenCartIsLoaded(ReviewOrderPresenterOnGotPromotionClosure(this, storeId))
    }

    /**
     * A scheduled cart shows its date. Otherwise the scheduled time is hidden and the schedule
     * option is shown only when the store is orderable.
     */
    internal fun setupScheduleOption() {
        if (cart?.cart?.isScheduled() == true) {
            val scheduledDate = DateHelper.formatDateTime(app, cart?.cart?.scheduledAt)
            withView(ReviewOrderPresenterSetupScheduleOptionClosure(scheduledDate))
            return
        }

        withView { it.hideScheduledTime() }

        if (isDeliveryAvailable()) {
            withView { it.showScheduleOption() }
            return
        }

        withView { it.hideScheduleOption() }
    }

    /**
     * Observes member-get-member data only for a logged-in user. The same observer instance is
     * used, so removeMemberGetMemberObserver can detach it.
     */
    internal fun observeMemberGetMember() {
        if (UserRepository.isLoggedIn()) {
            memberGetMemberRepository.memberGetMember(AppSettings.default.storeId)
                .observe(this, memberGetMemberObserver)
        }
    }

    /**
     * Observes loyalty data only for a logged-in user, using the single observer field.
     */
    internal fun observeLoyaltyProgram() {
        if (UserRepository.isLoggedIn()) {
            loyaltyProgramRepository.loyaltyProgram(AppSettings.default.storeId)
                .observe(this, loyaltyProgramObserver)
        }
    }

    /**
     * Detaches the observer only when the user is no longer logged in. When logged in, this call
     * does nothing.
     */
    internal fun removeMemberGetMemberObserver() {
        if (!UserRepository.isLoggedIn()) {
            memberGetMemberRepository.memberGetMember(AppSettings.default.storeId)
                .removeObserver(memberGetMemberObserver)
        }
    }

    /**
     * Detaches the loyalty observer only when the user is logged out.
     */
    internal fun removeLoyaltyProgramObserver() {
        if (!UserRepository.isLoggedIn()) {
            loyaltyProgramRepository.loyaltyProgram(AppSettings.default.storeId)
                .removeObserver(loyaltyProgramObserver)
        }
    }

    /**
     * The response is cached first, because applyPromotion(VOUCHER) and updateVoucher read it.
     */
    internal fun onGotVoucherResponse(response: VoucherCodeResponse) {
        voucherResponse = response

        // A success without a voucher changes nothing and shows no error.
        if (response.statusType == BaseResponseOld.Status.Success) {
            val voucher = response.data?.voucher
            if (voucher != null) {
                isVoucherApplied = voucher.isCustom()
                trackOrderEvent("voucher_successfully_added")
                applyPromotion(Promotion.VOUCHER)
            }
            return
        }

        // Starts from the generic error. Only an Error status with a non-null message replaces it,
        // so every other status shows the generic text.
        val errorMessage = AtomicReference<String?>(app.getString(R.string.generic_error))
        if (response.statusType == BaseResponseOld.Status.Error) {
            errorMessage.set(response.message ?: errorMessage.get())
        }

        withView(ReviewOrderPresenterOnGotVoucherResponseClosure(errorMessage))
    }

    /**
     * Sends the voucher as the "VoucherParam" extra with the "VoucherWasAppliedBroadcast" action.
     * putExtra requires Voucher to be Parcelable or Serializable.
     */
    internal fun sendVoucherAppliedBroadcast(voucher: Voucher) {
        val intent = Intent("VoucherWasAppliedBroadcast")
        intent.putExtra("VoucherParam", voucher)
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    }

    /**
     * Collects up to two notes, an increased delivery fee and a free-delivery threshold. Nothing
     * happens without an address.
     */
    internal fun setDeliveryFeeNotes() {
        address?.let { address ->
            val notes = ArrayList<String>()

            if (!address.isTakeout()) {
                val deliveryFee = address.deliveryFee
                if (deliveryFee != null && DeliveryFee.isIncreased(deliveryFee)) {
                    // The increased-fee note applies only to non-takeout addresses with a fee that
                    // DeliveryFee.isIncreased accepts.
                    notes.add(app.getString(R.string.delivery_fee_increased_until, address.deliveryFee?.increasedUntil))
                }
            }

            val freeDeliveryFeeFrom = store?.settings?.freeDeliveryFeeFrom ?: 0.0
            // A threshold below 0.01, including the 0.0 default, adds no note.
            if (freeDeliveryFeeFrom >= 0.01) {
                notes.add(app.getString(R.string.free_delivery_fee_from, freeDeliveryFeeFrom.formatCurrency()))
            }

            // The view is called only when at least one note exists, so stale notes are never
            // cleared here.
            if (notes.size > 0) {
                withView(ReviewOrderPresenterSetDeliveryFeeNotesClosure1x1(notes))
            }
        }
    }

    /**
     * A null or non-positive scheduledAt counts as not scheduled.
     */
    internal fun hasScheduledDelivery(): Boolean {
        return (cart?.cart?.scheduledAt ?: 0L) > 0L
    }

    /**
     * True when any business hour has isAvailable exactly true. A missing list gives false.
     */
    internal fun hasAvailableBusinessHour(): Boolean {
        val businessHours = mBusinessHour ?: ArrayList()
        return businessHours.filter { it.isAvailable == true }.any()
    }

    /**
     * Reports an applied promotion that should give money off but currently gives none. Only the
     * first applied promotion in the order voucher, member-get-member, loyalty decides.
     */
    internal fun hasPromotionWithoutDiscount(): Boolean {
        val voucher = cart?.cart?.voucher
        val memberGetMemberVoucher = cart?.cart?.memberGetMemberVoucher
        val loyalty = cart?.cart?.loyalty

        // Example: an applied voucher that is neither shipping nor custom, on a cart with a
        // discount of 0.0, gives true. The same voucher with a discount of 5.0 gives false, and no
        // later check runs.
        if (voucher?.isApplied() == true && !voucher.isShipping() && !voucher.isCustom()) {
            return (cart?.discount() ?: 0.0) <= 0.0
        }

        if (memberGetMemberVoucher?.isApplied() == true && !memberGetMemberVoucher.isShipping()) {
            return (cart?.discount() ?: 0.0) <= 0.0
        }

        if (loyalty?.is_applied == true &&
            loyalty.parseBenefitType() != LoyaltySteps.StepType.Custom &&
            loyalty.parseBenefitType() != LoyaltySteps.StepType.FreeShipping
        ) {
            if ((cart?.discount() ?: 0.0) <= 0.0) {
                return true
            }
        }

        return false
    }

    /**
     * The member is stored before the voucher check, so a member without a voucher is still kept.
     */
    internal fun onGotMemberGetMember(memberGetMember: MemberGetMember) {
        this.memberGetMember = memberGetMember

        val voucher = memberGetMember.voucher ?: return

        // Holds the voucher's isCustom() result.
        isMemberGetMemberApplied = voucher.isCustom()
        withView(ReviewOrderPresenterOnGotMemberGetMemberClosure(voucher))

        // The voucher is stored as received, not copied with applied set, and the closure runs
        // after the save.
        cartRepository.addMemberGetMember(
            AppSettings.default.storeId,
            voucher,
            ReviewOrderPresenterOnGotMemberGetMemberClosure2(this)
        )
    }

    /**
     * Stores the info first, because applyPromotion(LOYALTY) reads it later.
     */
    internal fun onGotLoyaltyProgram(info: LoyaltyProgramInfo) {
        loyaltyProgramInfo = info

        val userLoyalty = info.userLoyalty()
        val loyaltyType = userLoyalty.rewardType

        // Maps the raw rewardType onto a LoyaltyType only to compare it with Progressive.
        // Unmatched values become Unknown, which gives false.
        isProgressiveLoyalty = when (loyaltyType) {
            LoyaltyProgram.LoyaltyType.Returning.value -> LoyaltyProgram.LoyaltyType.Returning
            LoyaltyProgram.LoyaltyType.Progressive.value -> LoyaltyProgram.LoyaltyType.Progressive
            LoyaltyProgram.LoyaltyType.SpentMoneyMinimumValue.value -> LoyaltyProgram.LoyaltyType.SpentMoneyMinimumValue
            LoyaltyProgram.LoyaltyType.SpentMoneyAccumulatedValue.value -> LoyaltyProgram.LoyaltyType.SpentMoneyAccumulatedValue
            else -> LoyaltyProgram.LoyaltyType.Unknown
        } == LoyaltyProgram.LoyaltyType.Progressive

        // Holds the benefit's isCustom() result.
        isLoyaltyApplicable = userLoyalty.isCustom()

        withView(ReviewOrderPresenterOnGotLoyaltyProgramClosure(userLoyalty))

        // The user loyalty is saved as received, without setting is_applied, and the closure runs
        // after the save.
        cartRepository.saveLoyalty(
            AppSettings.default.storeId,
            userLoyalty,
            ReviewOrderPresenterOnGotLoyaltyProgramClosure2(this)
        )
    }

    companion object
}
