/*
 * Presenter for the store screen: it finds the current store, records it, and passes store, cart,
 * order and promotion data to the fragment. The store comes either from the parcelable "store" in
 * the saved state or from the repository's basic store, which is used only if its encoded value
 * equals AppSettings.default.storeEncoded. onGotBasicStore then fans out to the push token, last
 * order, cart and promotion setup. onCreate must run before that: it watches the logged user and
 * menu text and registers the redeem-reward receiver, which onDestroy unregisters. Shared state
 * lives in AppSettings.default, appPreferences and the presenter's hash and promotion flags.
 */
package com.ellenia.direto.presenters

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.R
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.extensions.observeLiveData
import com.ellenia.direto.fragments.StoreParentFragment
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.BasicStoreInterface
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.InvoiceRepository
import com.ellenia.direto.repositories.LoyaltyProgramRepository
import com.ellenia.direto.repositories.MemberGetMemberRepository
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.TextRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.StatusBarColor
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging

import rx.Subscriber
import rx.Subscription

import timber.log.Timber

/**
 * [SimplePresenter] for [StoreParentFragment].
 */
class StoreParentPresenter : SimplePresenter<StoreParentFragment>() {

    /**
     * Assigned only in onGotBasicStore; isAgeWarningDismissed dereferences it with !!, so it may
     * run only after that assignment.
     */
    var store: BasicStoreInterface? = null
    /**
     * Not assigned in this class; onDestroy unsubscribes it and sets it to null.
     */
    var subscription: Subscription? = null

    /**
     * Hash of the token the server confirmed. While it equals the current token's hash,
     * registerPushToken does nothing.
     */
    private var pushTokenHash: Int = 0
    /**
     * Hash of the token whose registration is in flight. It is copied to pushTokenHash and reset
     * to 0 when the request succeeds.
     */
    private var registeredTokenHash: Int = 0

    /**
     * Registered in onCreate and unregistered in onDestroy, so redeem-reward broadcasts reach the
     * presenter only between those two calls.
     */
    private val redeemRewardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onRedeemReward()
        }
    }

    val mAddressRepository by lazy { AddressRepository() }
    val appPreferences by lazy { AppPreferences() }
    private val mStoreRepository by lazy { StoreRepository() }
    val mCartRepository by lazy { CartRepository() }
    val mInvoiceRepository by lazy { InvoiceRepository() }
    /**
     * Lazy, so the reference to mUserRepository, declared below, is resolved on first access and
     * not during construction.
     */
    private val loggedUserLiveData: LiveData<User> by lazy { mUserRepository.findLoggedUser() }
    val mUserRepository by lazy { UserRepository() }
    val mOrderRepository by lazy { OrderRepository() }
    private val mTextRepository by lazy { TextRepository.getInstance() }
    private val orderRepository by lazy { OrderRepository() }
    private val loyaltyProgramRepository by lazy { LoyaltyProgramRepository() }
    private val memberGetMemberRepository by lazy { MemberGetMemberRepository() }
    val webservices: Webservices by lazy { DeliveryApplication.getInstance().webservices }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each emission of the logged user triggers a server check whose result goes to
        // onValidatedUser.
        observeLiveData(loggedUserLiveData, checkValidLoggedUser())

        mTextRepository.findText(Text.Keys.Menu).observe(this, { text ->
            withView { v -> v.onCreateTextObserver(text) }
        })

        // The broadcast action is the Flutter channel method name, so the sender must broadcast
        // that exact string as the action.
        val intentFilter = IntentFilter()
        intentFilter.addAction(FlutterHelper.ChannelMethods.RedeemReward.methodName)
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).registerReceiver(redeemRewardReceiver, intentFilter)
    }

    /**
     * A parcelable store is used at once. Otherwise the stored basic store is loaded, but only if
     * the encoded value in AppSettings is set.
     */
    override fun onRestoreState(state: Bundle?) {
        val basicStore = state?.getParcelable<Store>("store")
        // A store handed over by its name (another store's offer, a link, a push) is the current one
        state?.getString("store_encoded")?.let { AppSettings.default.storeEncoded = it }

        if (basicStore != null) {
            onGotBasicStore(basicStore)
        } else if (AppSettings.default.storeEncoded != null) {
            // The observer keeps firing, so every later matching emission calls onGotBasicStore
            // again.
            storeLiveData = mStoreRepository.findBasicStore()
            storeLiveData?.observe(this, { store ->
                store ?: return@observe

                // A stored store with a different encoded value, such as one left from an earlier
                // store, is ignored.
                if (AppSettings.default.storeEncoded == store.encoded) {
                    onGotBasicStore(store)
                }
            })
        }
    }

    override fun onDestroy() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }

        // Must use the same LocalBroadcastManager instance and receiver as onCreate.
        LocalBroadcastManager.getInstance(DeliveryApplication.getInstance()).unregisterReceiver(redeemRewardReceiver)

        super.onDestroy()
    }

    /**
     * Builds the observer handed to observeLiveData.
     */
    private fun checkValidLoggedUser(): (User?) -> Unit = { user ->
        validateUser(user) { users -> withView { v -> v.onValidatedUser(users) } }
    }

    private fun setupLastOrder() = Observer<Any?> { order ->
        withView { v -> v.setupLastOrder(order) }
    }

    private fun registerPushToken(storeId: Long) {
        // An id of 0 means no real store, so nothing is registered.
        if (storeId == 0L) {
            return
        }

        val id = FirebaseInstanceId.getInstance()
        // A null token ends the method. An empty token keeps the previously saved preference,
        // which is then used below.
        val pushToken = id.token ?: return

        if (pushToken.isNotEmpty()) {
            appPreferences.putString("pushToken", pushToken)
        }

        val token = appPreferences.getString("pushToken", "")

        val hashCode = token.hashCode()

        // Example: token hash H, both hashes 0. The first call registers and sets
        // registeredTokenHash = H. A second call before the reply is skipped while
        // pushSubscription is still subscribed. After onNext, pushTokenHash = H, so later calls
        // are skipped entirely.
        if (!token.isEmpty() && pushTokenHash != hashCode) {
            // Skip while the same token is still being registered
            if (registeredTokenHash != hashCode || (pushSubscription?.isUnsubscribed != false)) {
                // The topic subscription is repeated on every registration attempt, not only on
                // success.
                FirebaseMessaging.getInstance().subscribeToTopic("store-$storeId")

                registeredTokenHash = hashCode

                pushSubscription = DeliveryApplication.getInstance().registerPushToken(token, object : OnNextSubscriber<com.ellenia.direto.model.wrapper.SimplestResponse>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                    }

                    override fun onNext(value: com.ellenia.direto.model.wrapper.SimplestResponse?) {
                        pushTokenHash = registeredTokenHash
                        registeredTokenHash = 0

                        Timber.d("New push token registered for storeId %d", storeId)
                    }
                })
            }
        }
    }

    private fun observeCartStatus(storeId: Long) {
        // Each emitted cart that reports itself expired is cleared for this store.
        CachedLiveData(mCartRepository.getCart(storeId)).observe(this, { cart ->
            if (cart == null) {
                return@observe
            }

            if (cart.isExpired()) {
                mCartRepository.clearCart(storeId, true)
            }
        })
    }

    private fun setupCart(basicStore: BasicStoreInterface) {
        // observeCart starts only after loadCart invokes its callback.
        mCartRepository.loadCart(basicStore.id) { observeCart(basicStore) }
    }

    private var pushSubscription: Subscription? = null

    /**
     * Observes the cart of the given store and updates the cart button with it.
     * @param basicStore The [BasicStoreInterface] whose cart is observed
     */
    fun observeCart(basicStore: BasicStoreInterface) {
        // Every change to the cart or its items updates the cart button.
        CachedLiveData(mCartRepository.findCartWithItems(basicStore.id)).observe(this, { cartWithItems ->
            withView { v -> v.updateCartButton(cartWithItems) }
        })
    }

    private var storeLiveData: LiveData<BasicStore>? = null

    /**
     * Gets the basicStore, stores it in sharedPreferences and then initiates all the
     * subscriptions and setups required for the tabs and all the state of the screen to
     * happen as expected.
     * @param basicStore The [BasicStore] to be used
     */
    private fun onGotBasicStore(basicStore: BasicStoreInterface) {

        // Color.parseColor throws IllegalArgumentException for an unparseable string, which would
        // stop the rest of the setup.
        AppSettings.default.color = Color.parseColor(basicStore.color)
        FlutterHelper.getInstance().startEngine()

        this.store = basicStore
        AppSettings.default.storeId = basicStore.id
        // Every change to the store's last order goes to the view; the value may be null.
        orderRepository.findLastOrderByStoreId(basicStore.id).observe(this, setupLastOrder())

        appPreferences.putLong("store_id", basicStore.id)
        appPreferences.putString("store_encoded", basicStore.encoded)

        // Runs after storeId is saved, so the topic matches the store that was just recorded.
        registerPushToken(basicStore.id)

        observeCartStatus(basicStore.id)
        requestPromotions()
        setupCart(basicStore)

        withView { fragment ->
            val color = Color.parseColor(basicStore.color)
            val bottomNavigation = fragment.requireView().findViewById<AHBottomNavigation>(R.id.bottom_navigation)
            // The accent is the store colour contrasted against white, so the bottom bar stays
            // readable on light store colours.
            bottomNavigation.accentColor = ColorUtil.contrastColor(color, ContextCompat.getColor(fragment.activity!!, R.color.white))
            StatusBarColor.setStatusBarColor(fragment.hostActivity() as Activity, color, true)
        }

        // A null ageRestricted counts as not restricted. The alert is also skipped if the warning
        // was dismissed within the last 15 minutes.
        if (!isAgeWarningDismissed() && basicStore.ageRestricted == true) {
            withView { fragment -> fragment.showAgeAlert() }
        }
        withView { fragment -> fragment.onStoreOpened() }
    }

    private fun isAgeWarningDismissed(): Boolean {
        // The timestamp is keyed by store id, so dismissing the warning in one store does not hide
        // it in another.
        val dismissedTime = appPreferences.getLong("dismissed_age_warning_" + store!!.id.toString())
        //Dismiss age warning for 15 minutes
        val fifteenMinutesAgo = System.currentTimeMillis() - 15 * 60 * 1000
        // Example: dismissed at 12:00 and checked at 12:10 gives 12:00 >= 11:55, so the warning
        // counts as dismissed. At 12:20 the check is 12:00 >= 12:05, which is false.
        return dismissedTime >= fifteenMinutesAgo
    }

    /**
     * The variables are saved on the Presenter, and the observer actions decide when to
     * call the view.
     */
    private var noLoyaltyProgram = true
    /**
     * Both flags start true, so if one source fails before the other answers,
     * onFailedPromotionRequest already sees both as failed.
     */
    private var noMemberGetMember = true

    /**
     * Two independent observers. Each result sets its own flag before deciding whether the view
     * hears of success or failure.
     */
    fun requestPromotions() {

        loyaltyProgramRepository.loyaltyProgram().observe(this, { loyaltyProgramInfo ->
            if (loyaltyProgramInfo != null) {
                // A missing info or a null redeemEnabled counts as redeem disabled.
                val isEnabledRedeem = loyaltyProgramInfo.info?.redeemEnabled ?: false
                noLoyaltyProgram = false
                withView { v -> v.requestPromotionsLoyalty(isEnabledRedeem) }
            } else {
                noLoyaltyProgram = true
                onFailedPromotionRequest()
            }
        })

        memberGetMemberRepository.memberGetMember().observe(this, { memberGetMember ->
            if (memberGetMember != null) {

                val canGive = memberGetMember.canGive

                noMemberGetMember = false

                withView { v -> v.requestPromotionsMemberGetMember(canGive) }
            } else {
                noMemberGetMember = true
                onFailedPromotionRequest()
            }
        })
    }

    private fun validateUser(loggedUser: User?, function: (List<User>?) -> Unit) {
        // With no encoded store, the callback is never invoked, so the view gets no validation
        // result.
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        // With no user in the repository and no login state, null is reported without a network
        // call.
        if (loggedUser == null && !UserRepository.isLoggedIn()) {
            function(null)
            return
        }

        // A network error reports null, the same result as a logged-out user.
        webservices.retrieveUser(AppSettings.default.brand, storeEncoded, UserRepository.accessToken)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe(object : Subscriber<List<User>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        function(null)
                    }

                    override fun onNext(users: List<User>) {
                        function(users)
                    }
                })
    }

    /**
     * Used if both options of promotions fail; if one was successful the error isn't shown.
     */
    private fun onFailedPromotionRequest() {
        // The error reaches the view only while both sources are marked as failed.
        if (noLoyaltyProgram && noMemberGetMember) {
            withView { v -> v.onFailedPromotionRequestAction() }
        }
    }

    private fun onRedeemReward() {
        // Uses the store id saved in AppSettings, which is the store last passed to
        // onGotBasicStore.
        observeLiveData(mCartRepository.findCartWithItems(AppSettings.default.storeId)) { cartWithItems ->
            withView { v -> v.openRedeemReward(cartWithItems) }
        }
    }

}
