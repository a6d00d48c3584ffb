/*
 * Actions of the order review screen on promotions and voucher codes.
 */
package com.ellenia.direto.interfaces.presenters

import com.ellenia.direto.presenters.ReviewOrderPresenter

interface ReviewOrderPresenterInterface {
    fun applyPromotion(promotion: ReviewOrderPresenter.Promotion)
    /**
     * The removal callback may be null.
     */
    fun removePromotion(promotion: ReviewOrderPresenter.Promotion, onRemoveApplied: (() -> Unit)?)
    fun onValidateVoucherCode(voucherCode: String, cartTotal: String)
}
