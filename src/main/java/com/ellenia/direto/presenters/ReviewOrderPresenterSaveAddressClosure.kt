package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.Address

/** Stores the chosen address (or takeout) for the loaded store and refreshes the cart with it */
internal class ReviewOrderPresenterSaveAddressClosure(
    private val presenter: ReviewOrderPresenter,
    private val address: Address?
) : () -> Unit {

    override fun invoke() {
        val store = presenter.store ?: return
        val address = address ?: return
        address.storeId = store.storeId
        presenter.addressRepository.saveAddress(address, store.storeId)
        presenter.cart?.cart?.address = address
        presenter.onLoadAddress(address)
        presenter.onSetUpCart()
    }
}
