/*
 * Extension functions that apply view changes for the address screens. They clear field errors,
 * turn the form off while submitting and on again afterwards, and send a confirmed address on.
 * They also pass a store list up to the parent, or open a redirect dialog or the map screen. The
 * store choice and map steps turn the form back on before anything that can return early.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.utils.AppSettings
import com.google.android.material.textfield.TextInputLayout

// The view steps that AddressSecondStepPresenter and ZipCodePresenter run on their fragments

internal fun AddressSecondStepFragment.clearFormErrors() {
    // Does nothing once the fragment's view is gone.
    val root = view ?: return
    listOf(com.ellenia.direto.R.id.number_wrapper, com.ellenia.direto.R.id.street_wrapper, com.ellenia.direto.R.id.neighborhood_wrapper)
        .forEach { id -> root.findViewById<TextInputLayout>(id)?.error = null }
}

internal fun AddressSecondStepFragment.clearSubmitErrors() {
    clearFormErrors()
}

internal fun AddressSecondStepFragment.showSubmitting() {
    disableForm()
}

internal fun AddressSecondStepFragment.hideProgress() {
    enableForm()
}

internal fun AddressSecondStepFragment.resetOnError() {
    enableForm()
}

internal fun AddressSecondStepFragment.showConfirmedAddress(address: Address) {
    mAddress = address
    sendTrackingEvent("done")
    sendAddress(address)
}

internal fun AddressSecondStepFragment.showStores(address: Address, stores: List<Store>) {
    sendTrackingEvent("done")
    getSecondStepParent().returnAddress(address, stores)
}

// Another store delivers to this address: offers to move to it
internal fun AddressSecondStepFragment.showStoreChoice(
    storeEncodedName: String,
    storeFormattedPhone: String,
    storeId: Long,
    storeDisplayName: String,
    address: Address
) {
    // Re-enabled before the context check, so the form is usable even when no dialog opens.
    enableForm()
    val context = context ?: return
    // Masks off the alpha byte and pads to six hex digits, so 0xFF3366CC becomes "#3366CC".
    val storeColor = String.format("#%06X", 0xFFFFFF and AppSettings.default.color)
    // An empty display name falls back to the store's formatted phone.
    DialogHelper.showStoreRedirectDialog(context, storeEncodedName, storeDisplayName.ifEmpty { storeFormattedPhone }, storeId, storeColor, address, fromParam)
}

// The address needs its position: the map screen (request 2) returns it to be submitted again
internal fun AddressSecondStepFragment.showCoordinates(latitude: Double, longitude: Double) {
    enableForm()
    val context = context ?: return
    // Keeps the current address's other fields, or starts from an empty Address, with the
    // coordinates stored as strings; the copy replaces mAddress.
    val address = (mAddress ?: Address()).copy(latitude = latitude.toString(), longitude = longitude.toString())
    mAddress = address
    sendTrackingEvent("view_map")
    startActivityForResult(IntentsFactory.createAddressMapIntent(context, address), 2)
}

internal fun ZipCodeFragment.hideKeyboard() {
    // Uses the focused view, or else the fragment's root view; with neither, nothing happens.
    val focused = activity?.currentFocus ?: view ?: return
    // A missing InputMethodManager leaves the keyboard as it is.
    val inputMethodManager = focused.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(focused.windowToken, 0)
}


internal fun com.ellenia.direto.fragments.MyStreetFragment.showAddresses(addresses: List<Address>, query: String) {
    hideFirstStep()
    showLocationList(addresses, query)
}

internal fun com.ellenia.direto.fragments.MyStreetFragment.selectAddress(address: Address?) {
    // A null address is ignored; otherwise the address list is hidden before the second step is
    // shown.
    address ?: return
    trackEvent("street_select_address")
    hideAddressList()
    showSecondStep(address)
}
