/*
 * Reverses that order, with null still counted as false: under a stable sort, [false, true, null]
 * becomes [true, false, null].
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.PaymentMethod

/** Payment forms that ask for change first */
internal class PaymentMethodsPresenterOnGotResponseInlinedSortByDescendingClosure : Comparator<PaymentMethod> {

    override fun compare(first: PaymentMethod, second: PaymentMethod): Int =
        (second.requiresChange == true).compareTo(first.requiresChange == true)
}
