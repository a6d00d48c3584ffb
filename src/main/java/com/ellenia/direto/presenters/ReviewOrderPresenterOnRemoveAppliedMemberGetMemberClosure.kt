package com.ellenia.direto.presenters

import android.view.View
import android.widget.CompoundButton
import com.ellenia.kandoSushi.R

/** Takes the member-get-member prize out of the cart, then runs what the caller wanted to do next */
internal class ReviewOrderPresenterOnRemoveAppliedMemberGetMemberClosure(
    private val presenter: ReviewOrderPresenter,
    private val storeId: Long,
    private val onRemoveApplied: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        presenter.cartRepository.removeMemberGetMember(storeId) {
            presenter.withView { view ->
                view.view?.findViewById<CompoundButton>(R.id.mgm_radio)?.isChecked = false
                view.view?.findViewById<View>(R.id.member_get_member_discount_container)?.visibility = View.GONE
            }
            presenter.onGotPromotion()
            onRemoveApplied?.invoke()
        }
    }
}
