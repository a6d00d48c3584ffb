/*
 * Rx subscriber that writes each emitted summary into the order_info text view and logs any error.
 */
package com.ellenia.direto.fragments

import android.widget.TextView
import com.ellenia.kandoSushi.R
import rx.Subscriber
import timber.log.Timber

/** Shows the styled summary of the cart items */
class ReviewOrderFragmentShowOrderInfoClosure2(private val fragment: ReviewOrderFragment) : Subscriber<CharSequence>() {

    override fun onNext(orderInfo: CharSequence?) {
        // The fragment may have lost its view by the time a value arrives, and then the value is
        // dropped.
        val view = fragment.view ?: return
        view.findViewById<TextView>(R.id.order_info)?.text = orderInfo
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        Timber.e(e, "Could not show the order info")
    }
}
