/*
 * Hands the upsell items, already filtered against the cart, to the review order screen to show.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Item

internal class ReviewOrderPresenterRequestUpsellItemsClosure1x1(private val items: List<Item>) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showUpsellItems(items)
    }
}
