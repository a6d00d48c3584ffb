package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/** No address yet: ask for delivery or takeout */
internal class ShowAddressMissingAction : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.showNeedAddressModal(false, "checkout")
    }
}
