/*
 * Hides the progress bar with id loading inside the fragment's voucher view. It does nothing when
 * the voucher view or the bar is absent.
 */
package com.ellenia.direto.presenters

import android.view.View
import android.widget.ProgressBar
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

/** The voucher request ended: stop the dialog's progress */
internal object VoucherCompletedAction : (ReviewOrderFragment) -> Unit {

    override fun invoke(view: ReviewOrderFragment) {
        view.mVoucherView?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
    }
}
