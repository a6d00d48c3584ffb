/*
 * Loads the store whose id is kept in preferences and turns it into the about-us pages, with
 * loading, list and empty flags for the view. onActivityCreated subscribes with observeForever and
 * onCleared removes that observer, so the two calls pair up. Each store emission rebuilds the
 * whole list.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.kandoSushi.R

// The "about us" page of the current store: presentation, address, social media and terms of use
class AboutUsPageViewModel : BaseViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val listVisible = MutableLiveData<Boolean>()
    @JvmField
    val emptyVisible = MutableLiveData<Boolean>()

    /**
     * Pages always come in this order: presentation, address, social media, terms of use, each
     * only when it has content.
     */
    val items = MutableLiveData<List<AboutUsPageData>>()

    private val storeRepository by lazy { StoreRepository() }
    private var storeLiveData: LiveData<Store>? = null
    private val storeObserver = Observer<Store?> { store -> showStore(store) }

    /**
     * Loading until the first store arrives, with neither the list nor the empty message shown.
     */
    init {
        loading.value = true
        listVisible.value = false
        emptyVisible.value = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // A later call, such as after the activity is recreated, keeps the first subscription
        // instead of adding a second observer.
        if (storeLiveData != null) return
        val storeId = AppPreferences.instance.getLong("store_id")
        // observeForever has no lifecycle owner, so this observer stays registered until onCleared
        // removes it.
        storeLiveData = storeRepository.getStore(storeId).also { it.observeForever(storeObserver) }
    }

    override fun onCleared() {
        super.onCleared()
        storeLiveData?.removeObserver(storeObserver)
    }

    private fun showStore(store: Store?) {
        loading.value = false
        // A null store shows the empty state with an empty list.
        if (store == null) {
            listVisible.value = false
            emptyVisible.value = true
            items.value = emptyList()
            return
        }

        val pages = mutableListOf<AboutUsPageData>()
        // The bold name and the labeled telephone are HTML joined with <br>; the page is skipped
        // only when both are missing.
        val presentation = listOfNotNull(
            store.name?.takeIf { it.isNotEmpty() }?.let { "<b>$it</b>" },
            store.formattedContactTelephone?.takeIf { it.isNotEmpty() }?.let { getApp().getString(R.string.telephone) + ": " + it }
        )
        if (presentation.isNotEmpty()) {
            pages += AboutUsPageData.AboutUs(presentation.joinToString("<br>"))
        }

        val address = store.address
        // Non-blank parts joined with " - ": neighborhood "Centro", no city and state "SP" give
        // "Centro - SP".
        val line2 = listOf(address.neighborhood, address.city, address.state).filterNot { it.isNullOrBlank() }.joinToString(" - ")
        // A store coordinate of exactly 0.0 counts as unset and falls back to the address's
        // latitude, then lat, then an empty string; longitude likewise.
        val latitude = if (store.latitude != 0.0) store.latitude.toString() else address.latitude ?: address.lat ?: ""
        val longitude = if (store.longitude != 0.0) store.longitude.toString() else address.longitude ?: address.lng ?: ""
        // A null hideAddress counts as not hidden; the page also needs a street or some
        // second-line text.
        if (store.hideAddress != true && (address.street != null || line2.isNotEmpty())) {
            pages += AboutUsPageData.Address(store.settings.displayName ?: store.name, address.formatted(), line2, latitude, longitude)
        }

        if (!store.urlFacebook.isNullOrEmpty() || !store.urlInstagram.isNullOrEmpty() || !store.urlTwitter.isNullOrEmpty()) {
            pages += AboutUsPageData.SocialMedia(store.urlFacebook, store.urlInstagram, store.urlTwitter)
        }

        store.legalTermsUrl?.takeIf { it.isNotEmpty() }?.let { pages += AboutUsPageData.TermsOfUse(it) }

        items.value = pages
        // A store with no content at all still ends in the empty state.
        listVisible.value = pages.isNotEmpty()
        emptyVisible.value = pages.isEmpty()
    }
}
