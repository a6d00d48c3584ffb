/*
 * Hides the zip code screen's loading indicator, then opens the store redirect dialog with the
 * other store's encoded name, id and colour and the returned address. The indicator is hidden
 * first, so it goes away even when a missing context or address ends the action early.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.model.wrapper.AddressResponse

// Another store delivers to this zip code: offers to move to it
internal class ZipCodePresenterProcessZipOnNextClosure3x1(
    private val encodedName: String,
    private val storePhone: String,
    private val storeId: Long,
    private val categoryColor: String,
    private val addressResponse: AddressResponse
) : (ZipCodeFragment) -> Unit {
    override fun invoke(fragment: ZipCodeFragment) {
        fragment.hideLoading()
        val context = fragment.context ?: return
        val address = addressResponse.data?.address ?: return
        // The name falls back to storePhone when the response carries no display name.
        val storeName = addressResponse.data?.store?.settings?.displayName ?: storePhone
        // Defaults to an empty string when the fragment has no arguments or no value under
        // fromKey.
        val from = fragment.arguments?.getString(AddressParentFragment.fromKey, "") ?: ""
        DialogHelper.showStoreRedirectDialog(context, encodedName, storeName, storeId, categoryColor, address, from)
    }
}
