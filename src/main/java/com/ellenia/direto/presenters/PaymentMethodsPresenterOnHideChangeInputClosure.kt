package com.ellenia.direto.presenters

import android.view.View
import com.ellenia.direto.fragments.PaymentMethodsFragment
import kotlinx.android.synthetic.main.fragment_payment_methods.*

/** The chosen payment form needs no change: hide the change input */
internal class PaymentMethodsPresenterOnHideChangeInputClosure(private val presenter: PaymentMethodsPresenter) : (PaymentMethodsFragment) -> Unit {

    override fun invoke(fragment: PaymentMethodsFragment) {
        fragment.changeGroup.visibility = View.GONE
        fragment.change.setText("")
    }
}
