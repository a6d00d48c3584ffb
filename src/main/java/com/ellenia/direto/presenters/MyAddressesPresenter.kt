/*
 * Loads the signed-in user's viable delivery addresses for the store saved in preferences and
 * hands them to the addresses fragment. onCreate watches that store through cached live data, and
 * each non-null store records its encoded name and calls loadAddresses. loadAddresses checks
 * login, then starts a single webservice request whose result is kept in addressesResponse and
 * shown through displayAddresses. The checkout flag and selected address id read in onRestoreState
 * become request parameters, and onDestroy cancels the request.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.kandoSushi.R
import rx.Subscriber
import rx.Subscription

class MyAddressesPresenter : SimplePresenter<MyAddressesFragment>() {

    var addressesResponse: AddressesResponse? = null
    var mStoreId: Long? = null
    private var storeLiveData: CachedLiveData<Store>? = null
    private val mStoreRepository by lazy { StoreRepository() }
    private val mUserRepository by lazy { UserRepository() }
    var mStoreEncodedName: String = ""
    var checkoutMode: Boolean = false
    private var selectedAddressId: String? = null
    private var subscription: Subscription? = null

    val mAddressRepository by lazy { AddressRepository() }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        mStoreId = AppPreferences.instance.getLong("store_id")
        // The observer follows this presenter's lifecycle, so a repeated store emission calls
        // loadAddresses again and reuses the held subscription instead of issuing a second
        // request.
        storeLiveData = CachedLiveData(mStoreRepository.getStore(mStoreId!!))
            .apply {
                observe(this@MyAddressesPresenter, object : Observer<Store?>{
                    override fun onChanged(store: Store?) {
                        if (store != null) {
                            mStoreEncodedName = store.encodedName ?: ""
                            loadAddresses()
                        }
                    }
                })
            }
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)

        if (bundle == null) {
            return
        }

        checkoutMode = bundle.getBoolean(AddressParentFragment.ignoreDeliveryAreaKey, false)
        // An empty string is turned into null, so no address id is sent with the request.
        selectedAddressId = bundle.getString(AddressParentFragment.schedulingKey).takeIf { !it.isNullOrEmpty() }
    }

    fun loadAddresses() {
        mUserRepository.apply {
            if (!UserRepository.isLoggedIn()) {
                withView {
                    showNotLoggedView()
                }
                return
            } else {
                withView {
                    hideNotLoggedView()
                    showLoading()
                }
            }

            // onCompleted never clears subscription, so after a successful load every later call
            // takes the else branch and redisplays the cached response; only onError resets it so
            // a retry can start a new request.
            if(subscription == null) {

                withView {
                    this.showLoading()
                }

                subscription = DeliveryApplication.getInstance().webservices
                        .viableAddresses(AppSettings.default.brand, mStoreEncodedName, param = if (!checkoutMode) "checkout" else "", addressesIds = selectedAddressId, authorization = UserRepository.accessToken)
                        .compose(DefaultSchedulers.getTransformer())
                        .subscribe(object : Subscriber<AddressesResponse>() {
                            override fun onCompleted() {
                                withView {
                                    hideLoading()
                                }
                            }

                            override fun onError(e: Throwable) {
                                // Resetting the field lets the next loadAddresses call send a
                                // fresh request instead of showing a response that never arrived.
                                this@MyAddressesPresenter.subscription = null
                                withView {
                                    showMessage(app.getString(R.string.generic_error))
                                }

                                withView {
                                    hideLoading()
                                }

                            }

                            override fun onNext(addressesResponse: AddressesResponse) {
                                this@MyAddressesPresenter.addressesResponse = addressesResponse
                                displayAddresses(addressesResponse)
                            }
                        })

            } else {
                // While the first request is still running, addressesResponse is null, so nothing
                // is displayed here and the view keeps showing its loading state until onNext or
                // onError arrives.
                this@MyAddressesPresenter.addressesResponse?.let {
                    displayAddresses(it)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unsubscribing stops the callbacks from reaching the view after the presenter is
        // destroyed.
        if(subscription != null) {
            subscription!!.unsubscribe()
            subscription = null
        }
        super.onDestroy()
    }

    /**
     * Show the list of addresses
     */
    private fun displayAddresses(response: AddressesResponse) {
        withView {
            hideLoading()
            // A response with null data is shown as an empty list, so the view receives a list in
            // every case.
            showAddresses(if (response.data == null) ArrayList<Address>() else response.data!!.addresses)
        }
    }
}
