/*
 * onNext picks one of three outcomes: error, fee confirmation or payment. goToPayment is the
 * single path that commits the address to the presenter, the cart and the repository; the
 * fee-confirmation closure also calls it once the user agrees.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import rx.Subscriber

/**
 * Answer of the address check before the payment: a changed delivery fee asks for confirmation,
 * an accepted address goes on to the payment.
 */
internal class ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure1x5(
    internal val parent: ReviewOrderPresenterCheckAddressAndGoToPaymentsClosure,
    internal val address: Address
) : Subscriber<AddressResponse>() {

    override fun onNext(response: AddressResponse?) {
        val presenter = parent.presenter
        // A null response or any non-Success status ends here, and the address is not kept.
        if (response == null || response.statusType != BaseResponseOld.Status.Success) {
            val message = response?.message
            // Without a server message, a separate closure handles the view; otherwise the message
            // is shown as a snackbar.
            if (message.isNullOrEmpty()) {
                presenter.withView(ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x6(this))
            } else {
                presenter.withView { it.showSnackbar(message) }
            }
            return
        }

        // The server's copy of the address wins; without one, the address that was sent is used.
        val checkedAddress = response.data?.address ?: address
        // A fee's value is preferred over its price when both exist.
        val previousFee = address.deliveryFee?.value ?: address.deliveryFee?.price
        val currentFee = checkedAddress.deliveryFee?.value ?: checkedAddress.deliveryFee?.price
        // Example: a fee of 5.0 before and 7.5 now, on a non-takeout address, asks the user to
        // confirm both formatted amounts. If either fee is missing or the two are equal, the flow
        // goes straight to payment.
        if (!address.isTakeout() && previousFee != null && currentFee != null && previousFee != currentFee) {
            presenter.withView(ReviewOrderPresenterCheckAddressAndGoToPaymentsOnNextClosure1x5x3(
                this, previousFee.formatCurrency(), currentFee.formatCurrency(), checkedAddress))
            return
        }

        goToPayment(checkedAddress)
    }

    /** Keeps the checked address in the cart and opens the payment */
    internal fun goToPayment(checkedAddress: Address) {
        val presenter = parent.presenter
        presenter.address = checkedAddress
        presenter.cart?.cart?.address = checkedAddress
        presenter.store?.let { presenter.addressRepository.saveAddress(checkedAddress, it.storeId) }
        presenter.withView { it.goToPayment() }
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        parent.presenter.withView(ReviewOrderPresenterCheckAddressAndGoToPaymentsOnErrorClosure1x5x1(this))
    }
}
