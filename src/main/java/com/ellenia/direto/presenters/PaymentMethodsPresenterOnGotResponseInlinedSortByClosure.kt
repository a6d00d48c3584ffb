/*
 * Orders by requiresChange with null counted as false, so false sorts first: under a stable sort,
 * [true, null, false] becomes [null, false, true].
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.model.PaymentMethod

/** Payment forms without change first */
internal class PaymentMethodsPresenterOnGotResponseInlinedSortByClosure : Comparator<PaymentMethod> {

    override fun compare(first: PaymentMethod, second: PaymentMethod): Int =
        (first.requiresChange == true).compareTo(second.requiresChange == true)
}
