package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties

/** Undo of the item removal: puts the item back in the cart */
internal class ReviewOrderFragmentOnItemDeletedClosure(
    private val fragment: ReviewOrderFragment,
    private val cartItem: ItemWithProperties
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val presenter = fragment.reviewPresenter
        val cart = presenter.cart ?: return
        presenter.trackOrderEvent("undo_remove")
        presenter.cartRepository.addItem(cart, cartItem, null)
    }
}
