package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.wrapper.CartWithItems

/** Follows the cart of the store: every change refreshes the screen */
internal class ReviewOrderPresenterSetupCartObserverClosure(
    private val presenter: ReviewOrderPresenter,
    private val storeId: Long
) : Observer<CartWithItems> {

    override fun onChanged(cart: CartWithItems?) {
        val cartWithItems = cart ?: CartWithItems()
        if (cartWithItems.cart != null && cartWithItems.cart?.storeId != storeId) return

        val isFirstCart = presenter.cart == null
        val address = cartWithItems.cart?.address ?: presenter.address
        presenter.cart = cartWithItems
        presenter.cartSubject.onNext(cartWithItems)
        presenter.onGotCart(cartWithItems)
        presenter.updateVoucher()
        // The address (and its delivery fee) is loaded again only when it changed
        if (isFirstCart || address != presenter.address) {
            presenter.onLoadAddress(address)
        }
    }
}
