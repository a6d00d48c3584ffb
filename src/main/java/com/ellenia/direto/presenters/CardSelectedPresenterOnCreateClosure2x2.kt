/*
 * Runs on the selected card screen once the saved address is known. It only acts when savedAddress
 * exists and has a label. In that case it sets the checkbox wording from useLastAddress, swaps the
 * title for the checkbox, and puts the address on the selected card and on screen.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.ellenia.direto.R
import com.ellenia.direto.fragments.CardSelectedFragment

internal class CardSelectedPresenterOnCreateClosure2x2(private val observer: CardSelectedPresenterOnCreateClosure2) : (CardSelectedFragment) -> Unit {
    override fun invoke(fragment: CardSelectedFragment) {
        val address = observer.presenter.savedAddress
        // alwaysAsk is true when the presenter should not reuse the last address.
        val alwaysAsk = observer.presenter.useLastAddress.not()
        address?.label()?.let { label ->
            with(fragment.requireView()) {
                findViewById<CheckBox>(R.id.billingAddressCheckbox)!!.text = if (alwaysAsk) {
                    fragment.getString(com.ellenia.kandoSushi.R.string.do_not_use_last_address)
                } else {
                    fragment.getString(com.ellenia.kandoSushi.R.string.billing_address_is_different_of_delivery)
                }
                findViewById<TextView>(R.id.billingAddressTitle)!!.visibility = View.GONE
                findViewById<CheckBox>(R.id.billingAddressCheckbox)!!.visibility = View.VISIBLE

                // This sets selectedCard.billingAddress, so selectedCard must already be
                // initialized.
                fragment.presenter.setBillingAddress(address)
                fragment.showBillingAddress(label)
            }
        }
    }
}
