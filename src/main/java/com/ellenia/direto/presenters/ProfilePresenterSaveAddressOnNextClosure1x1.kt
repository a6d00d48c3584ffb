package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address

// The address saved on the server was stored locally: add it to the list and show it selected
internal class ProfilePresenterSaveAddressOnNextClosure1x1(private val subscriber: ProfilePresenterSaveAddressClosure) : (Address) -> Unit {
    override fun invoke(address: Address) {
        val presenter = subscriber.presenter
        if (!presenter.addresses.contains(address)) {
            presenter.addresses.add(address)
        }
        presenter.whenViewIsAttached(ProfilePresenterSaveAddressClosure2x1(address))
    }
}
