package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.UserAddressesResponse

// The user's addresses came from the server: list them with the ones only stored on this device
internal class ProfilePresenterLoadAddressesOnNextClosure1x1(
    private val subscriber: ProfilePresenterLoadAddressesClosure,
    private val response: UserAddressesResponse
) : Observer<List<Address>?> {

    override fun onChanged(stored: List<Address>?) {
        val presenter = subscriber.presenter
        val merged = ArrayList<Address>(response.data?.addresses ?: emptyList())
        stored?.forEach { if (!merged.contains(it)) merged.add(it) }
        presenter.addresses = merged
        presenter.whenViewIsAttached { fragment ->
            fragment.adapter?.reloadAddress(merged, fragment.selectAddress, fragment.addNewAddress)
        }
    }
}
