/*
 * Sets up the cart, the schedule option and the delivery fee notes on the presenter. Then, on the
 * view, it shows an empty upsell list when the cart has no items and hides the cart loading.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.entity.wrapper.ItemWithProperties

/** Runs when both the cart and its store are loaded */
internal class ReviewOrderPresenterOnGotCartClosure2(
    private val presenter: ReviewOrderPresenter,
    private val items: List<ItemWithProperties>
) : () -> Unit {

    override fun invoke() {
        presenter.onSetUpCart()
        presenter.setupScheduleOption()
        presenter.setDeliveryFeeNotes()
        presenter.withView { view ->
            if (items.isEmpty()) view.showUpsellItems(emptyList())
            view.hideCartLoading()
        }
    }
}
