/*
 * Loads the delivery areas of the current store for the map screen. onCreate observes the stored
 * basic store, and the first non-null store starts the backend request. The subscription is kept,
 * so later store emissions while it is set start no second request, and onDestroy unsubscribes it.
 * While the request runs, the view shows loading until the stream ends, by completion or by error.
 * Results go to DeliveryFeesMapPresenterRequestDeliveryFeesClosure.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.DeliveryFeesMapFragment
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import rx.Subscription

class DeliveryFeesMapPresenter : SimplePresenter<DeliveryFeesMapFragment>() {

    private val storeRepository by lazy { StoreRepository() }
    private var storeLiveData: LiveData<BasicStore>? = null
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        storeLiveData = storeRepository.findBasicStore()
        storeLiveData?.observe(this, { store ->
            if (store != null && subscription == null) {
                requestDeliveryFees(store)
            }
        })
    }

    // Asks the backend for the store's delivery areas; the closures draw them or show the error
    fun requestDeliveryFees(store: BasicStore) {
        // The store's own encoded name comes first, then the app setting. With neither, the method
        // returns before any loading is shown or any request is sent.
        val storeEncoded = store.encodedName ?: AppSettings.default.storeEncoded ?: return
        withView { it.onLoadStarted() }
        subscription = app.webservices.deliveryFees(AppSettings.default.brand, storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .doOnTerminate { withView { it.onLoadFinished() } }
            .subscribe(DeliveryFeesMapPresenterRequestDeliveryFeesClosure(this, store))
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        subscription = null
        super.onDestroy()
    }
}
