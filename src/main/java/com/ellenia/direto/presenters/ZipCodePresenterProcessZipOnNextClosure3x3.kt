package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.model.wrapper.AddressResponse

// The zip code was found: the second step confirms the address, with the whole form when more data is needed
internal class ZipCodePresenterProcessZipOnNextClosure3x3(
    private val addressResponse: AddressResponse,
    private val isFailedRequest: Boolean
) : (ZipCodeFragment) -> Unit {
    override fun invoke(fragment: ZipCodeFragment) {
        val address = addressResponse.data?.address ?: return
        val message = addressResponse.message
        if (isFailedRequest && !message.isNullOrEmpty()) {
            fragment.showMessage(message)
        }
        fragment.showSecondStep(address, isFailedRequest)
    }
}
