/*
 * Text watcher on the change field. After every edit, it sends the field's rawText, not the
 * displayed text, to PaymentMethodsPresenter; the other two callbacks do nothing.
 */
package com.ellenia.direto.fragments

import android.text.Editable
import android.text.TextWatcher
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import kotlinx.android.synthetic.main.fragment_payment_methods.*

/** Passes the typed change amount to the presenter */
class PaymentMethodsFragmentShowChangeInputClosure(private val fragment: PaymentMethodsFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        (fragment.presenter as PaymentMethodsPresenter).setChangeAmount(fragment.change.rawText)
    }
}
