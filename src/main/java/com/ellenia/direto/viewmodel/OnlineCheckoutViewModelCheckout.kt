package com.ellenia.direto.viewmodel

import android.location.Location
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import rx.Observable
import rx.Subscriber
import rx.functions.Func1

/** Sends the online order with the user's location (when known); the answer goes to the view model's dialogs */
internal fun startOnlineCheckoutCallback(viewModel: OnlineCheckoutViewModel, order: PaymentOrder): (Location?) -> Unit = { location ->
    val component = OnlineCheckoutViewModel.getComponentOf(viewModel)
    component.placeOrder(order, object : Subscriber<PaymentPresenterComponent.PlaceOrderResponse>() {
        override fun onNext(response: PaymentPresenterComponent.PlaceOrderResponse?) {
            component.dispatch(response, viewModel)
        }

        override fun onCompleted() {}

        override fun onError(e: Throwable?) {
            viewModel.showPaymentErrorDialog(mutableMapOf())
        }
    }, location)
}

/** Last known location as is; a satisfied settings check starts a fresh fix; anything else goes on without one */
internal fun userLocationFlatMap(
    provider: DeliveryReactiveLocationProvider,
    request: LocationRequest
): Func1<Any?, Observable<Location?>> = Func1 { value ->
    when {
        value is Location -> Observable.just<Location?>(value)
        value is Status && value.isSuccess -> provider.getUpdatedLocation(request).map { it as Location? }
        else -> Observable.just<Location?>(null)
    }
}

/** A fix without coordinates counts as no location */
internal fun userLocationMapper(): Func1<Location?, Location?> = Func1 { location ->
    location?.takeUnless { it.latitude == 0.0 && it.longitude == 0.0 }
}
