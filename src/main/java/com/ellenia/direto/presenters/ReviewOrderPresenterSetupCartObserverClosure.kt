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

        presenter.cart = cartWithItems
        presenter.cartSubject.onNext(cartWithItems)
        presenter.onGotCart(cartWithItems)
        presenter.updateVoucher()
        presenter.onLoadAddress(cartWithItems.cart?.address ?: presenter.address)
    }
}
