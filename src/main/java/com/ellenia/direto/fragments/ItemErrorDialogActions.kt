package com.ellenia.direto.fragments

import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel

// The buttons of the item error sheet

// Main button: inform the address, schedule the order (203) or see the store's business hours on its menu
internal fun ItemErrorDialogViewModel.onActionClick(actionType: ItemErrorDialogViewModel.ActionType) {
    val app = BaseViewModel.getApp()
    val storeEncoded = AppSettings.default.storeEncoded ?: return
    when (actionType) {
        ItemErrorDialogViewModel.ActionType.SetAddress ->
            plainIntentLiveData.value = IntentsFactory.createAddressSelectionIntent(app, true, false)
        ItemErrorDialogViewModel.ActionType.SetSchedule,
        ItemErrorDialogViewModel.ActionType.ItemUnavailable ->
            intentForResult.value = BaseViewModel.IntentForResult(IntentsFactory.createSchedulerIntent(app, storeEncoded, null), 203)
        ItemErrorDialogViewModel.ActionType.SeeBusinessHours ->
            plainIntentLiveData.value = IntentsFactory.createStoreDefaultIntent(app, storeEncoded)
        ItemErrorDialogViewModel.ActionType.None -> Unit
    }
}

// Secondary button ("prefer takeout"): the order becomes a takeout and the store reopens with it
internal fun ItemErrorDialogViewModel.onSecondaryActionClick(actionType: ItemErrorDialogViewModel.ActionType) {
    if (actionType != ItemErrorDialogViewModel.ActionType.SetAddress) return
    val storeId = AppPreferences.instance.getLong("store_id")
    AddressRepository().saveAddress(Address(id = Address.TAKEOUT_ID), storeId)
    val storeEncoded = AppSettings.default.storeEncoded ?: return
    plainIntentLiveData.value = IntentsFactory.createStoreDefaultIntent(BaseViewModel.getApp(), storeEncoded)
}
