/*
 * Every click starts the fragment's payment intent, whichever view was clicked.
 */
package com.ellenia.direto.fragments

import android.view.View

internal class OnOrOfflinePaymentFragmentSetupClickListenersClosure(private val fragment: OnOrOfflinePaymentFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.startPaymentIntent()
    }
}
