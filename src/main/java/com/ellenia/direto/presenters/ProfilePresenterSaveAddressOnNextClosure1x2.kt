package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address

// The server did not take the address: it is still stored and selected on this device
internal class ProfilePresenterSaveAddressOnNextClosure1x2(private val subscriber: ProfilePresenterSaveAddressClosure) : (Address) -> Unit {
    override fun invoke(address: Address) {
        subscriber.ref.set(address)
        subscriber.presenter.whenViewIsAttached(ProfilePresenterSaveAddressClosure2x1(address))
    }
}
