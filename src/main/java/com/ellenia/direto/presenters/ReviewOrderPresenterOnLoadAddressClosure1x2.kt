/*
 * Shows the loaded address on the review screen as formatted text, along with whether it is
 * takeout.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Address

internal class ReviewOrderPresenterOnLoadAddressClosure1x2(private val address: Address) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.setAddress(address.formatted(), address.isTakeout())
    }
}
