/*
 * Stands in as the parent of the second address step when there is no real one: findAddressParent
 * answers null and every other call only writes a warning to the log, so callers can use it
 * without checking for a parent first.
 */
package com.ellenia.direto.utils

import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import timber.log.Timber

// The parent of an address second step that has no real one: every call is dropped
class NoOpsAddressSecondStepParent : AddressSecondStepParent {

    override fun findAddressParent(): AddressParentInterface? = null

    override fun selectZipCodeTab() {
        Timber.w("selectZipCodeTab without a parent")
    }

    override fun onViewShown() {
        Timber.w("onViewShown without a parent")
    }

    override fun onViewHidden() {
        Timber.w("onViewHidden without a parent")
    }

    /**
     * The message is passed as the format argument, so a null message is logged as "null".
     */
    override fun showMessage(message: String?) {
        Timber.w("showMessage without a parent: %s", message)
    }

    override fun returnAddress(address: Address?, stores: List<Store>?) {
        Timber.w("returnAddress without a parent")
    }
}
