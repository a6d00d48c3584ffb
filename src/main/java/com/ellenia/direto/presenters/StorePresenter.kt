/*
 * Loads the store by encoded name, then its business hours and its menu. The store and categories
 * are cached, so a recreated view is refilled without a new request. Requests go into one
 * CompositeSubscription that onDestroy unsubscribes. View updates go through withView, so those
 * that arrive with no view attached are dropped. If restoreArguments has not set the name,
 * loadStore falls back to AppSettings.default.storeEncoded.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.repositories.BusinessHourRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

// The menu tab: loads the store's basic info and its menu, and opens the items
class StorePresenter : SimplePresenter<StoreFragment>() {

    val cartRepository by lazy { CartRepository() }
    private val storeRepository by lazy { StoreRepository() }

    /**
     * Null when no fragment is attached or the fragment has no activity.
     */
    val activity: FragmentActivity?
        get() = view?.activity

    /**
     * Once unsubscribed, any subscription added later is unsubscribed immediately, so loads after
     * onDestroy do nothing.
     */
    private val subscriptions = CompositeSubscription()
    private var storeEncoded: String? = null
    /**
     * Set only by the load callbacks, so the values survive view recreation for as long as the
     * presenter lives.
     */
    var store: Store? = null
        private set
    var categories: CategoriesList? = null
        private set

    override fun restoreArguments(arguments: Bundle?) {
        super.restoreArguments(arguments)
        // Priority: an explicit store_encoded string, then the encoded name of a parcelled Store
        // under "store", then the app default. If all are null, the field stays null.
        storeEncoded = arguments?.getString("store_encoded")
            ?: arguments?.getParcelable<Store>("store")?.encodedName
            ?: AppSettings.default.storeEncoded
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Copied to locals so the smart casts hold inside the branches.
        val store = store
        val categories = categories
        // A cached store is redrawn from memory; the categories are shown only if they had already
        // loaded.
        if (store != null) {
            withView(StorePresenterSetupStoreBasicInfoClosure(this, store))
            if (categories != null) withView { it.showCategories(categories) }
        } else {
            loadStore()
        }
    }

    fun loadStore() {
        // With no encoded name in the arguments or the settings, the load is skipped and no
        // loading indicator appears.
        val storeEncoded = storeEncoded ?: AppSettings.default.storeEncoded ?: return
        withView { it.startLoading() }
        // On success the store is cached and the header filled, then the hours and the menu are
        // requested. The menu request is what stops the loading indicator.
        subscriptions.add(storeRepository.loadStore(storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe({ store ->
                this.store = store
                withView(StorePresenterSetupStoreBasicInfoClosure(this, store))
                loadBusinessHours(store)
                loadMenu(storeEncoded)
            }, { error ->
                Timber.w(error, "Unable to load the store %s", storeEncoded)
                // On failure the menu is never requested, so the indicator has to be stopped here.
                withView { it.stopLoading() }
                showErrorMessage(app.getString(R.string.warning), app.getString(R.string.generic_network_error))
            }))
    }

    // The header says whether the store is open, and until or from when, once its business hours load
    private fun loadBusinessHours(store: Store) {
        // Observed with this presenter as owner, so updates stop at onDestroy. Each call starts a
        // fresh download in BusinessHourRepository.
        BusinessHourRepository().businessHours().observe(this, Observer { hours ->
            hours ?: return@Observer
            // The open state comes from the store snapshot, not from the hours. A null isOpenNow
            // counts as closed.
            val isOpen = store.isOpenNow == true
            val time = if (isOpen) store.getClosingTime() else store.getOpeningTime()
            // For example, an open store with closing time "22:00" gives open_until formatted with
            // "22:00". A null or empty time gives an empty label.
            val timeTable = if (time.isNullOrEmpty()) "" else app.getString(if (isOpen) R.string.open_until else R.string.opens_at, time)
            // The last argument is true only when every day is available; an empty hours list also
            // gives true.
            withView { it.mMenuAdapter?.setStoreTimeTable(isOpen, timeTable, hours, hours.all { day -> day.isAvailable == true }) }
        })
    }

    private fun loadMenu(storeEncoded: String) {
        // doOnTerminate stops the loading indicator on both success and error.
        subscriptions.add(storeRepository.loadMenu(storeEncoded)
            .compose(DefaultSchedulers.applySchedulers())
            .doOnTerminate { withView { it.stopLoading() } }
            .subscribe({ categories ->
                this.categories = categories
                withView { it.showCategories(categories) }
            }, { error ->
                Timber.w(error, "Unable to load the menu of %s", storeEncoded)
                showErrorMessage(app.getString(R.string.warning), app.getString(R.string.generic_network_error))
            }))
    }

    fun showErrorMessage(title: String, message: String) {
        withView(StorePresenterShowErrorMessageClosure(title, message))
    }

    // A menu item opens its options, or the pizza builder for a pizza
    fun onMenuItemClick(item: Item) {
        // Without an activity, the click is ignored.
        val activity = activity ?: return
        val intent = if (item.pizzaSetting != null) {
            IntentsFactory.createPizzaItemsIntent(activity, item)
        } else {
            IntentsFactory.createItemOptionsIntent(activity, item)
        }
        // Started from the fragment, so the result returns to it under
        // StoreFragment.ITEM_REQUEST_CODE.
        withView { it.startActivityForResult(intent, StoreFragment.ITEM_REQUEST_CODE) }
        activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
    }

    override fun onDestroy() {
        // Cancels pending store and menu requests. The business-hours observer is removed by the
        // DESTROYED event in super.
        subscriptions.unsubscribe()
        super.onDestroy()
    }
}
