/*
 * Labels the member-get-member offer with the voucher's description, or with its code when there
 * is none, or with an empty string.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.model.entity.Voucher

/** Offers the member-get-member prize in the cart */
internal class ReviewOrderPresenterOnGotMemberGetMemberClosure(private val voucher: Voucher) : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showMemberGetMember(voucher.description ?: voucher.code.orEmpty())
    }
}
