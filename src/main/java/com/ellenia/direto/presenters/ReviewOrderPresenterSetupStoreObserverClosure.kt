/*
 * Handles each store emission for the review-order presenter. It stores the store, pushes its wait
 * times, takeout, online payment flag and theme onto an attached fragment, then refreshes the
 * invoice and the schedule option. The cart, loyalty and member-get-member observers start only
 * when the store id differs from the one held before.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Store

/** Fills the screen with the store settings and starts following its cart */
internal class ReviewOrderPresenterSetupStoreObserverClosure(private val presenter: ReviewOrderPresenter) : Observer<Store> {

    override fun onChanged(store: Store?) {
        store ?: return
        // Also true when no store was held before, since null differs from any id.
        val isFirstStore = presenter.store?.storeId != store.storeId
        presenter.store = store

        presenter.withView { view ->
            view.mStoreId = store.storeId
            view.mHasTakeOut = store.isTakeoutAvailable()
            view.mMinWait = store.minWaitingTime
            view.mMaxWait = store.maxWaitingTime
            view.mTakeoutTime = store.takeoutTime
            // A null online payment flag counts as unavailable.
            view.mShowOnlinePaymentOption = store.onlinePaymentAvailable == true
            view.updateTimeEstimate()
            view.applyThemeColors()
        }

        // Further emissions of the same store skip this block, so its observers are not set up a
        // second time.
        if (isFirstStore) {
            presenter.setupCartObserver(store.storeId)
            presenter.observeLoyaltyProgram()
            presenter.observeMemberGetMember()
        }
        presenter.refreshInvoice()
        presenter.setupScheduleOption()
    }
}
