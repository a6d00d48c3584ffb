/*
 * Drives the start screen: loadBrand fetches the brand named by the BRAND string resource, and
 * onBrandLoaded writes its API base URL, colour, encoded name and id to the application and
 * AppSettings. When the brand has brand info enabled, the loader is hidden and brandInfo is
 * published; otherwise resolveStore picks a store, possibly after fetchStoreInfo looks it up.
 * Navigation reaches the view through plainIntentLiveData as task-clearing intents for a store or
 * for store selection. Failures surface through messageText or errorMessageId, and retryListener
 * or request code 400 in onActivityResult start the brand load again.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.base.Webservices
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.firebase.messaging.FirebaseMessaging
import rx.Subscription

class MainAddressViewModel : BaseViewModel() {

    /**
     * Values for the brand info content, built in onBrandLoaded from the loaded brand and the
     * colour just saved to AppSettings.
     */
    data class BrandInfo(val name : String?, val color : Int, val logo : String?, val logoIsSquare : Boolean)

    /**
     * Set only in onBrandLoaded and read by resolveStore; null until a successful response
     * arrives.
     */
    var brand : Brand? = null
        private set

    /**
     * Kept as a separate Lazy so app.webservices is read only on the first request.
     */
    private val webservicesLazy = lazy { app.webservices }
    private val webservices by webservicesLazy

    /**
     * Holds the brand request so onCleared can unsubscribe it; each loadBrand call replaces it.
     */
    private var subscription : Subscription? = null

    val loaderVisibility = MutableLiveData<Int>()

    val contentVisibility = MutableLiveData<Int>()

    val errorMessageId = MutableLiveData<Int>()

    val messageText = MutableLiveData<String>()

    val brandInfo = MutableLiveData<BrandInfo>()

    /**
     * Starts in the loading state and clears any previously chosen store so resolveStore decides
     * afresh; nothing loads until loadBrand is called.
     */
    init {
        loaderVisibility.value = View.VISIBLE
        contentVisibility.value = View.GONE
        errorMessageId.value = null
        AppSettings.default.storeEncoded = null
    }

    val retryListener = View.OnClickListener { loadBrand() }

    override fun onCleared() {
        super.onCleared()
        subscription?.unsubscribe()
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        when (requestCode) {
            400 -> {
                loadBrand()
            }
        }
    }

    fun loadBrand() {
        subscription = webservices
                .getBrand(app.getString(R.string.BRAND))
                .compose(DefaultSchedulers.transformer())
                .subscribe(
                        { response ->
                            onBrandLoaded(this, response)
                        },
                        {
                            onBrandError(this)
                        })
    }

    companion object {
        fun onBrandLoaded(model : MainAddressViewModel, response : BrandInfoResponse) {
            // A non-success status shows the server message or a generic error and returns early,
            // so the loader stays visible and no navigation happens.
            if (response.statusType != BaseResponseOld.Status.Success) {
                model.messageText.value = response.message ?: model.app.getString(R.string.generic_error)

                return
            }

            model.app.baseUrl = response
                    .data
                    ?.apiBaseUrl

            model.messageText.value = null

            model.brand = response
                    .data
                    ?.brand

            model
                    .brand
                    ?.let {
                        val settings = AppSettings.default
                        // Elvis binds tighter than >, so this reads (store count or 0) > 1; e.g. 3
                        // stores and no saved default store give true, while a single store gives
                        // false.
                        settings.noStoreName = it.stores?.size ?: 0 > 1 && AppPreferences.instance.getDefaultStore(DeliveryApplication.getInstance()).isNullOrBlank()
                        settings.color = it.setting?.color ?: Color.BLACK
                        // Keeps the previous brand code when the response has no encoded name.
                        settings.brand = it.encodedName ?: settings.brand
                    }

            model.brand
                    ?.id
                    ?.let {
                        // Subscribes to a per-brand topic, e.g. brand id 7 gives brand-7.
                        FirebaseMessaging.getInstance().subscribeToTopic("brand-$it")
                        AppSettings.default.brandId = it
                    }

            val brindInfoEnabled =
                    model.brand
                            ?.setting
                            ?.brandInfoEnabled

            // Null and false both lead to store resolution; only an explicit true shows the brand
            // info content.
            if (brindInfoEnabled != true) {
                model.resolveStore()
            } else {
                model.hideLoader()
                model.contentVisibility.value = View.VISIBLE

                // logoIsSquare falls back to true when the brand has no setting for it.
                model.brandInfo.value = BrandInfo(model.brand?.name, AppSettings.default.color, model.brand?.logo, model.brand?.setting?.logoIsSquare ?: true)
            }
        }

        fun onBrandError(model : MainAddressViewModel) {
            model.errorMessageId.value = R.string.brand_info_error
        }

        fun onStoreSelected(model : MainAddressViewModel, store : Store) {
            model.openStore(store)
        }

        fun onLoadingFinished(model : MainAddressViewModel) {
            model.hideLoader()
        }

        fun onStoreFetchFailed(model : MainAddressViewModel) {
            model.openStoreSelection()
        }
    }

    private fun hideLoader() {
        loaderVisibility.value = View.GONE
    }

    // Opens the configured, last used or first store of the brand, or the store selection when none applies
    private fun resolveStore() {
        val storeId = app.getString(R.string.STORE)
        val lastStoreEncoded = AppPreferences.instance.getString("last_store_encoded", DeliveryApplication.getInstance().getString(R.string.STORE))
        val defaultStore = AppPreferences.instance.getDefaultStore(DeliveryApplication.getInstance())
        // isPizza is true when the brand setting type equals "BRAND"; it sends the user to
        // selection in the first branch even when a last store exists.
        val isPizza = brand?.setting?.type == "BRAND"

        val store = brand?.stores?.firstOrNull()

        // Example: several stores, no default store, an empty STORE code and no remembered store
        // lead to the selection screen.
        if (AppSettings.default.noStoreName && storeId.isEmpty() && (lastStoreEncoded.isNullOrEmpty() || isPizza)) {
            openStoreSelection()
        } else if (store != null) {
            val cachedStore: Store?
            if (storeId.isNotEmpty()) {
                // A saved default store takes precedence over the configured STORE code.
                AppSettings.default.storeEncoded = if(defaultStore.isNullOrEmpty()) storeId else defaultStore

                cachedStore = brand?.stores?.find { it.encodedName == AppSettings.default.storeEncoded }

                // A code missing from the brand's store list is fetched; with failRecover false a
                // failed fetch opens the brand's first store instead.
                if(cachedStore == null)
                    fetchStoreInfo(AppSettings.default.storeEncoded, false, store)
                else
                    openStore(cachedStore)
            } else if (!lastStoreEncoded.isNullOrEmpty()) {
                AppSettings.default.storeEncoded = lastStoreEncoded

                cachedStore = brand?.stores?.find { it.encodedName == AppSettings.default.storeEncoded }

                if(cachedStore == null)
                    // Here a failed fetch goes to store selection when noStoreName is set, and
                    // otherwise opens the first store.
                    fetchStoreInfo(AppSettings.default.storeEncoded, AppSettings.default.noStoreName, store)
                else
                    openStore(cachedStore)
            } else
                openStore(store)
        } else {
            // A brand without stores, or no brand at all, leads to store selection.
            openStoreSelection()
        }
    }

    private fun openStoreSelection() {
        val intent = IntentsFactory.createDefaultBrandIntent(app)
        // These flags clear the current task, so this screen does not stay on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        this.plainIntentLiveData.value = intent
    }

    private fun openStore(store : Store) {
        AppSettings.default.storeEncoded = store.encodedName
        // The store colour replaces the brand colour saved in onBrandLoaded.
        AppSettings.default.color = Color.parseColor(store.settings.color)
        AppSettings.default.storeId = store.storeId
        val intent = IntentsFactory.createStoreIntent(app, store)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        this.plainIntentLiveData.value = intent
    }

    private fun fetchStoreInfo(storeEncoded:String?, failRecover : Boolean, lastStore : Store) {
        // Shared fallback for a failed request and for a response without success status or data:
        // store selection when failRecover is true, otherwise lastStore.
        val onFetchFailed = {
            if (failRecover) {
                onStoreFetchFailed(this)
            } else {
                onStoreSelected(this,lastStore)
            }
        }
        // The store is looked up under the brand code saved in AppSettings; doOnTerminate hides
        // the loader whether the request completes or fails.
        webservices
                .storeInfo(AppSettings.default.brand, storeEncoded ?: "")
                .compose(DefaultSchedulers.transformer())
                .doOnTerminate{ onLoadingFinished(this) }
                .subscribe({
                    val info = it.data
                    if (it.statusType == BaseResponseOld.Status.Success && info != null) {
                        onStoreSelected(this,info)
                    } else {
                        onFetchFailed()
                    }
                }, { onFetchFailed() })
    }
}
