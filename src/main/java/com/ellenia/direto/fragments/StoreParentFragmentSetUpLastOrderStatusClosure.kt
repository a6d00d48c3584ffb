/*
 * Click listener for the last-order footer that opens the order screen for the given order in the
 * saved store, requesting result code 500 on the parent fragment, with a slide-up animation.
 */
package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.utils.AppSettings

// Opens the store's last order from the footer
class StoreParentFragmentSetUpLastOrderStatusClosure(private val fragment: StoreParentFragment, private val orderId: Long) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.activity ?: return
        // Without a saved store, nothing opens.
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        fragment.startActivityForResult(IntentsFactory.createOrderSingleIntent(activity, orderId, storeEncoded, false), 500)
        activity.overridePendingTransition(com.ellenia.kandoSushi.R.anim.bottom_up, com.ellenia.kandoSushi.R.anim.hold)
    }
}
