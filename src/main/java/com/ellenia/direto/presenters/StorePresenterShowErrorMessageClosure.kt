/*
 * Shows an alert on a StoreFragment with the given title and message, tinted with the red warning
 * color from the fragment's own resources.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.kandoSushi.R

internal class StorePresenterShowErrorMessageClosure(val title: String, val message: String) : Function1<StoreFragment, Unit> {
    override fun invoke(fragment: StoreFragment) {
        fragment.showAlertWithColor(title,
                message,
                fragment.resources.getColor(R.color.red_warning))
    }

}
