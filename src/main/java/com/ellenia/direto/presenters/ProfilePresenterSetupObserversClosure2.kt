package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Address

// The store's addresses kept on this device: mark them as selected in the addresses section (the server's list fills it)
internal class ProfilePresenterSetupObserversClosure2(private val presenter: ProfilePresenter) : Observer<List<Address>?> {
    override fun onChanged(list: List<Address>?) {
        val addresses = list ?: return
        presenter.whenViewIsAttached { fragment ->
            addresses.forEach { fragment.addAddressItem(it) }
        }
    }
}
