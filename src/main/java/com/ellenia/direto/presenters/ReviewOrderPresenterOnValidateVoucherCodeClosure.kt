/*
 * Calls the voucher validation web service with the brand, the store's encoded name, the code, the
 * cart total, the item ids and the optional delivery date. The response goes to
 * ReviewOrderPresenterOnValidateVoucherCodeClosure1x1, which receives this closure.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.utils.AppSettings

/** Sends the voucher code to be validated for this cart, once the store is loaded */
internal class ReviewOrderPresenterOnValidateVoucherCodeClosure(
    internal val presenter: ReviewOrderPresenter,
    private val userId: Long,
    private val voucherCode: String,
    private val cartTotal: String,
    private val cartItems: List<Long>,
    private val deliveryDate: String?
) : () -> Unit {

    override fun invoke() {
        // With no store held yet, the request is dropped without any feedback to the screen.
        val store = presenter.store ?: return
        // Item ids are sent as one comma-joined string: [3, 7, 12] becomes "3,7,12", and an empty
        // cart sends "". A store without an encoded name sends "" as well.
        presenter.app.webservices
            .validateVoucherCode(
                AppSettings.default.brand,
                store.encodedName.orEmpty(),
                voucherCode,
                cartTotal,
                cartItems.joinToString(","),
                userId,
                deliveryDate
            )
            .compose(DefaultSchedulers.applySchedulers())
            .subscribe(ReviewOrderPresenterOnValidateVoucherCodeClosure1x1(this))
    }
}
