/*
 * Records a checkout analytics event with the swiped card's position, and skips it when the
 * fragment is no longer added.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.extensions.analytics
import rx.functions.Action1

/** Follows the saved card the user swiped to */
class OnOrOfflinePaymentFragmentShowCardsClosure(private val fragment: OnOrOfflinePaymentFragment) : Action1<Int> {

    override fun call(position: Int?) {
        if (!fragment.isAdded) return
        analytics.trackEvent("checkout", "view_card", mapOf("position" to position))
    }
}
