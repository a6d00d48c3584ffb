package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

// The store's saved addresses changed: list them in the addresses section
internal class ProfilePresenterSetupObserversClosure2(private val presenter: ProfilePresenter) : Observer<List<Address>?> {
    override fun onChanged(list: List<Address>?) {
        val addresses = list ?: return
        presenter.addresses = addresses.toMutableList()
        presenter.whenViewIsAttached { fragment ->
            fragment.adapter?.reloadAddress(addresses, fragment.selectAddress, fragment.addNewAddress)
        }
    }
}
