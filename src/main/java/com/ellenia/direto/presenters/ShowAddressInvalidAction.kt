package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.ReviewOrderFragment

/** The address lacks data: open the address picker to complete it */
internal class ShowAddressInvalidAction : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.openAddressPicker(false, "checkout")
    }
}
