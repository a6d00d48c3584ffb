package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Item

/** Keeps the suggested items and shows those that are not in the cart yet */
internal class ReviewOrderPresenterRequestUpsellItemsInlinedLetLambda1(private val presenter: ReviewOrderPresenter) : Observer<List<Item>> {

    override fun onChanged(items: List<Item>?) {
        val upsellItems = items ?: return
        presenter.pendingItems = upsellItems
        val cartItemIds = presenter.cart?.allItems()?.map { it.id }.orEmpty()
        val itemsToShow = upsellItems.filter { it.id !in cartItemIds }
        presenter.withView(ReviewOrderPresenterRequestUpsellItemsClosure1x1(itemsToShow))
    }
}
