package com.ellenia.direto.presenters

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.fragments.OnOrOfflinePaymentFragment
import com.ellenia.kandoSushi.R

/** The store takes no payment at all: say so and close the screen */
internal fun createNoPaymentMethodsAction(): (OnOrOfflinePaymentFragment) -> Unit = { fragment ->
    fragment.hideLoading()
    fragment.showMessage(fragment.getString(R.string.no_payment_methods_available))
    fragment.activity?.finish()
}

/** The store only takes online payments: no offline button */
internal fun showPayOnlineOnlyAction(): (OnOrOfflinePaymentFragment) -> Unit = { fragment ->
    fragment.view?.findViewById<View>(R.id.pay_offline_btn)?.visibility = View.GONE
}

internal fun showCardsLoadingAction(): (OnOrOfflinePaymentFragment) -> Unit = { fragment -> fragment.showLoading() }

internal fun onCompletedAction(): (OnOrOfflinePaymentFragment) -> Unit = { fragment -> fragment.hideLoading() }

internal fun onErrorFinishAction(): (OnOrOfflinePaymentFragment) -> Unit = { fragment -> fragment.hideLoading() }

/** Saved cards beside the current one are shown smaller and faded */
internal fun cardPageTransformer(): ViewPager.PageTransformer = ViewPager.PageTransformer { page, position ->
    val distance = Math.min(1f, Math.abs(position))
    val scale = 1f - 0.1f * distance
    page.scaleX = scale
    page.scaleY = scale
    page.alpha = 1f - 0.4f * distance
}
