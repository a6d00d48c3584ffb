package com.ellenia.direto.presenters

import android.view.View
import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.kandoSushi.R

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
        // The loyalty and member-get-member prizes show only while applied, as updateVoucher does for the voucher
        presenter.withView { view ->
            if (cartWithItems.cart?.isLoyalty != true) view.view?.findViewById<View>(R.id.loyalty_applied_container)?.visibility = View.GONE
            if (cartWithItems.cart?.isMemberGetMember != true) view.view?.findViewById<View>(R.id.member_get_member_discount_container)?.visibility = View.GONE
        }
        // The address (and its delivery fee) is loaded again only when it changed
        if (isFirstCart || address != presenter.address) {
            presenter.onLoadAddress(address)
        }
    }
}
