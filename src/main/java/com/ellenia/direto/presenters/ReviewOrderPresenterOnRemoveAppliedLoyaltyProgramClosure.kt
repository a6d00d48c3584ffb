package com.ellenia.direto.presenters

import android.view.View
import android.widget.CompoundButton
import com.ellenia.kandoSushi.R

/** Takes the loyalty reward out of the cart, then runs what the caller wanted to do next */
internal class ReviewOrderPresenterOnRemoveAppliedLoyaltyProgramClosure(
    private val presenter: ReviewOrderPresenter,
    private val storeId: Long,
    private val onRemoveApplied: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        presenter.cartRepository.removeLoyalty(storeId) {
            presenter.withView { view ->
                view.view?.findViewById<CompoundButton>(R.id.loyalty_radio)?.isChecked = false
                view.view?.findViewById<View>(R.id.loyalty_applied_container)?.visibility = View.GONE
            }
            presenter.onGotPromotion()
            onRemoveApplied?.invoke()
        }
    }
}
