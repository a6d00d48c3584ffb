package com.ellenia.direto.presenters

/** "Order now" was picked in the scheduler: drop the schedule of the cart */
class ReviewOrderPresenterOnSelectOrderNowClosure(
    private val presenter: ReviewOrderPresenter,
    private val storeId: Long
) : () -> Unit {

    override fun invoke() {
        presenter.cartRepository.updateSchedule(storeId, 0L, null)
        val canSchedule = presenter.isDeliveryAvailable()
        presenter.withView { view ->
            view.hideSchedule()
            if (canSchedule) view.showHiddenScheduleContainer()
        }
    }
}
