/*
 * Presenter for a street-search screen. loadAutoCompleteAddresses checks the typed street, cancels
 * any lookup still running, shows loading and queries the webservice. It uses the store-scoped
 * endpoint when a store is set. onGotAutoCompleteResponse either reports no match or stores the
 * addresses and query and passes them to the fragment. addressesOrEmpty and lastQueryOrEmpty read
 * those stored values back, and onDestroy cancels the subscriptions before the base teardown.
 */
package com.ellenia.direto.presenters

import android.view.View
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.android.material.textfield.TextInputLayout
import rx.Subscriber
import rx.Subscription

class MyStreetPresenter : SimplePresenter<MyStreetFragment>() {

    private var autoCompleteSubscription: Subscription? = null
    private var addressSubscription: Subscription? = null
    private var selectSubscription: Subscription? = null
    private var loadSubscription: Subscription? = null
    private var addresses: List<Address>? = null
    private var lastQuery: String? = null

    val addressesOrEmpty: List<Address>
        get() = addresses ?: ArrayList()


    /**
     * Each subscription is unsubscribed and cleared before super.onDestroy, so no request callback
     * reaches the view after teardown.
     */
    override fun onDestroy() {
        if (autoCompleteSubscription != null) {
            autoCompleteSubscription!!.unsubscribe()
            autoCompleteSubscription = null
        }

        if (addressSubscription != null) {
            addressSubscription!!.unsubscribe()
            addressSubscription = null
        }

        if (selectSubscription != null) {
            selectSubscription!!.unsubscribe()
            selectSubscription = null
        }

        if (loadSubscription != null) {
            loadSubscription!!.unsubscribe()
            loadSubscription = null
        }

        super.onDestroy()
    }

    fun loadAutoCompleteAddresses(query: String) {
        // Clears the previous error first, so an old message does not stay up once a new query
        // arrives.
        withView({ fragment ->
            fragment.view?.findViewById<TextInputLayout>(com.ellenia.direto.R.id.address_wrapper)?.error = null
        })

        // The trim drops every character at or below space. A query of only blanks therefore gets
        // the invalid-street error and sends no request.
        if (query.trim { it <= ' ' }.isEmpty()) {
            withView({ fragment ->
                val errorMessage = app.getString(R.string.invalid_street)
                (fragment.requireView().findViewById<View>(com.ellenia.direto.R.id.address_wrapper) as TextInputLayout).error = errorMessage
            })
            return
        }

        // Only the latest query's lookup stays subscribed, so a slower earlier response cannot
        // replace newer results.
        if (autoCompleteSubscription != null)
            autoCompleteSubscription?.unsubscribe()


        withView({ fragment ->
            fragment.showLoading()
        })

        val autoCompleteStream: rx.Observable<AddressesResponse>
        // A null or empty storeEncoded, or a storeId of 0, selects the brand-only lookup. Only a
        // non-empty code together with a non-zero id selects the store-scoped call.
        if (AppSettings.default.storeEncoded.isNullOrEmpty() || AppSettings.default.storeId == 0L) {
            autoCompleteStream = app.webservices.addressByStreet(AppSettings.default.brand, query)
        } else {
            val storeEncoded: String = AppSettings.default.storeEncoded ?: return
            autoCompleteStream = app.webservices.addressByStreet(AppSettings.default.brand, storeEncoded, query)
        }

        autoCompleteSubscription = autoCompleteStream
        .compose(DefaultSchedulers.transformer<AddressesResponse>())
        .subscribe(object : Subscriber<AddressesResponse>() {
                // Loading is hidden here on completion and in onError on failure, so it ends on
                // either terminal event.
                override fun onCompleted(){
                        withView({ fragment ->
                            fragment.hideLoading()
                        })
                }

                override fun onError(e: Throwable) {
                    withView({ fragment ->
                        fragment.showError(app.getString(R.string.generic_network_error))
                        fragment.hideLoading()
                    })
                }

                // The query captured here is the one that produced these results, so the stored
                // lastQuery matches them.
                override fun onNext(addressResponse: AddressesResponse) = onGotAutoCompleteResponse(addressResponse, query)
        })

    }

    private fun onGotAutoCompleteResponse(addressResponse: AddressesResponse, query: String) {
        if (addressResponse.statusType !== BaseResponseOld.Status.Success) {
            withView({ fragment ->
                fragment.showError(app.getString(R.string.no_address_found))
            })
            return
        }

        // A success status with null data or an empty list is reported like a failure, and the
        // earlier addresses and lastQuery are kept.
        if (addressResponse.data?.addresses.isNullOrEmpty()) {
            withView({ fragment ->
                fragment.showError(app.getString(R.string.no_address_found))
            })
            return
        }

        val newAddresses = addressResponse.data?.addresses ?: return

        // Both fields change together only here, so the two read-back properties always describe
        // the same search.
        addresses = newAddresses
        lastQuery = query

        withView({ fragment ->
            fragment.showAddresses(newAddresses, query)
        })
    }


    fun onSelectAddress(address: Address?) {
        withView({ fragment ->
            fragment.selectAddress(address)
        })
    }

    val lastQueryOrEmpty: String
        get() = lastQuery ?: ""

}
