package com.ellenia.direto.viewmodel

/** The user accepted the new delivery fee: send the same order again */
class OnlineCheckoutViewModelUpdateDeliveryFeeClosure(private val viewModel: OnlineCheckoutViewModel) : Runnable {

    override fun run() {
        val order = OnlineCheckoutViewModel.getPaymentOrder(viewModel)
        if (order == null) {
            viewModel.showPaymentErrorDialog(mutableMapOf())
            return
        }
        OnlineCheckoutViewModel.retryCheckout(viewModel, order)
    }
}
