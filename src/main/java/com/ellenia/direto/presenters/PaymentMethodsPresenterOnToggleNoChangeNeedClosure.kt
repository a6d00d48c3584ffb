/*
 * Keeps the change input and the no-change checkbox in line with one isChecked value. When
 * unchecked, the input is enabled again but keeps whatever text it had.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.PaymentMethodsFragment
import kotlinx.android.synthetic.main.fragment_payment_methods.*

/** No change needed: the change input is disabled and emptied */
internal class PaymentMethodsPresenterOnToggleNoChangeNeedClosure(private val isChecked: Boolean) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.change.isEnabled = !isChecked
        if (isChecked) fragment.change.setText("")
        if (fragment.noChangeCheckbox.isChecked != isChecked) fragment.noChangeCheckbox.isChecked = isChecked
    }
}
