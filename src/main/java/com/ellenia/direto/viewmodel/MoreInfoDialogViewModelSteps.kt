/*
 * Builds the callbacks the "more info" dialog chains. The store observer hands a store to
 * onLoadModels, which loads the user's address; loadInfo then sets the enabled state, time,
 * description and fee. With a store encoding, the contact channels are requested and refreshState
 * runs after them, with null on failure; without one, refreshState runs at once. Either way
 * refreshState comes after the other updates.
 */
package com.ellenia.direto.viewmodel

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.utils.AppSettings
import rx.functions.Action1
import timber.log.Timber

// The steps of the "more info" dialog: the store, then the user's address, then fee, time, description and contacts

internal fun storeRepositoryFactory(): StoreRepository = StoreRepository()

internal fun addressRepositoryFactory(): AddressRepository = AddressRepository()

internal fun cartRepositoryFactory(): CartRepository = CartRepository()

// The address informed from the dialog (550) is saved: the dialog closes, the menu shows its fee
internal fun onGotAddress(model: MoreInfoDialogViewModel): (Address) -> Unit = {
    model.addressSaved.value = true
}

/**
 * Relays the observed cart as is, null included.
 */
internal fun onLoadCart(callback: (cart: Cart?) -> Unit): Observer<Cart> = Observer { cart: Cart? -> callback(cart) }

/**
 * Null store emissions are dropped, so loadInfo always gets a store.
 */
internal fun onLoadStore(loadModels: (Store) -> Unit): Observer<Store> = Observer { store: Store? ->
    store?.let(loadModels)
}

internal fun onLoadModels(model: MoreInfoDialogViewModel, loadInfo: (Store, Address?) -> Unit): (Store) -> Unit = { store ->
    MoreInfoDialogViewModel.loadUserAddress(model) { address -> loadInfo(store, address) }
}

/**
 * A null address is passed on; loadInfo then computes the fee without a user address.
 */
internal fun onLoadUserAddress(callback: (address: Address?) -> Unit): Observer<Address> = Observer { address: Address? -> callback(address) }

/**
 * Missing waiting times count as 0, and a maximum of 0 or less sets the flag: min 30 with no max
 * gives (true, 30, 0). A takeout address counts as none for the fee, and only a
 * reliableCheapestDeliveryFee of exactly true clears its flag.
 */
internal fun loadInfo(model: MoreInfoDialogViewModel): (Store, Address?) -> Unit = { store, address ->
    MoreInfoDialogViewModel.setEnabled(model, store.isOrderable())
    val minTime = store.minWaitingTime ?: 0
    val maxTime = store.maxWaitingTime ?: 0
    MoreInfoDialogViewModel.updateDeliveryTime(model, maxTime <= 0, minTime, maxTime)
    MoreInfoDialogViewModel.updateDescription(model, store.settings.paymentMessage, store.settings.paymentMessage.isNullOrBlank())
    val userAddress = address?.takeUnless { it.isTakeout() }
    MoreInfoDialogViewModel.updateDeliveryFee(model, store.freeDeliveryText ?: "", store.reliableCheapestDeliveryFee != true, store.cheapestDeliveryFee, userAddress)

    val storeEncoded = store.encodedName ?: AppSettings.default.storeEncoded
    if (storeEncoded == null) {
        // Without an encoded name no contacts are requested and the state refreshes straight away.
        MoreInfoDialogViewModel.refreshState(model)
    } else {
        // Success and failure both end here, so refreshState runs once per load.
        val contactsCallback: (List<ContactChannel?>?) -> Unit = { channels ->
            MoreInfoDialogViewModel.updateContactChannels(model, channels)
            MoreInfoDialogViewModel.refreshState(model)
        }
        // Requested for the configured brand and this store's encoded name, which falls back to
        // the app setting.
        BaseViewModel.getApp().webservices.contactChannels(AppSettings.default.brand, storeEncoded, "support")
            .compose(DefaultSchedulers.transformer())
            .subscribe(onRequestContactChannelsNext(contactsCallback), onRequestContactChannelsError(contactsCallback))
    }
}

internal fun onRequestContactChannelsNext(callback: (List<ContactChannel?>?) -> Unit): Action1<List<ContactChannel?>?> = Action1 { channels ->
    callback(channels)
}

// Without the contacts the dialog still shows the rest
internal fun onRequestContactChannelsError(callback: (List<ContactChannel?>?) -> Unit): Action1<Throwable> = Action1 { error ->
    Timber.w(error, "Unable to load the contact channels")
    // Passing null keeps the success path, so the dialog state is still refreshed.
    callback(null)
}
