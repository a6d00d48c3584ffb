package com.ellenia.direto.fragments

import android.view.View
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.utils.AppSettings

// The last order was canceled or rejected: opens it and drops the footer
class StoreParentFragmentSetUpLastOrderStatusClosure4(private val fragment: StoreParentFragment, private val orderId: Long) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.activity ?: return
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        // A canceled or rejected order is shown once: the footer goes away
        StoreParentFragment.hideLastOrderFooterImmediately(fragment)
        fragment.startActivityForResult(IntentsFactory.createOrderSingleIntent(activity, orderId, storeEncoded, false), 500)
        activity.overridePendingTransition(com.ellenia.kandoSushi.R.anim.bottom_up, com.ellenia.kandoSushi.R.anim.hold)
    }
}
