package com.ellenia.direto.presenters

import android.view.View
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.kandoSushi.R

// What ReviewOrderPresenter asks of its screen, in terms of the screen's own methods

internal fun ReviewOrderFragment.onPresenterCreated() {
    if (view != null) showCartLoading()
}

internal fun ReviewOrderFragment.showLoading(isLoading: Boolean) {
    if (view == null) return
    if (isLoading) showCartLoading() else hideCartLoading()
}

/** A shared cart arrived from Flutter: the cart reloads */
internal fun ReviewOrderFragment.broadcastReceived() {
    if (view != null) showCartLoading()
}

internal fun ReviewOrderFragment.onDropOffLoaded() {
    if (view != null) hideCartLoading()
}

internal fun ReviewOrderFragment.onCartLoaded() {
    if (view != null) hideCartLoading()
}

internal fun ReviewOrderFragment.onAddressNotFound() {
    if (view != null) setAddress("", false)
}

internal fun ReviewOrderFragment.hideInvoice() {
    view?.findViewById<View>(R.id.invoice_document_container)?.visibility = View.GONE
}

internal fun ReviewOrderFragment.hideLoyaltyProgram() {
    if (view != null) hideLoyalty()
}

internal fun ReviewOrderFragment.hideVoucher() {
    if (view == null) return
    resetVoucher()
    hideVoucherDiscount()
}

internal fun ReviewOrderFragment.hideScheduledTime() {
    if (view != null) hideSchedule()
}

internal fun ReviewOrderFragment.showScheduleOption() {
    if (view != null) showHiddenScheduleContainer()
}

internal fun ReviewOrderFragment.hideScheduleOption() {
    if (view != null) hideHiddenScheduleContainer()
}

/** Asks whether to redeem the available loyalty reward before the payment */
internal fun ReviewOrderFragment.searchLoyalty() {
    ReviewOrderPresenterSearchLoyaltyClosure1x1.invoke(this)
}
