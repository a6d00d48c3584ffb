package com.ellenia.direto.presenters

/** Starts or stops following the loyalty and member-get-member programs, and refreshes the voucher */
class ReviewOrderPresenterSetupPromotionsClosure(private val presenter: ReviewOrderPresenter) : () -> Unit {

    override fun invoke() {
        presenter.observeLoyaltyProgram()
        presenter.observeMemberGetMember()
        presenter.removeLoyaltyProgramObserver()
        presenter.removeMemberGetMemberObserver()
        presenter.updateVoucher()
    }
}
