/*
 * Runs an online payment checkout for an order restored from the saved state bundle. It remembers
 * the order, asks for one high-accuracy location fix, and hands the fix to
 * startOnlineCheckoutCallback. As a CheckoutDialogMakerInterface, it turns checkout outcomes into
 * either activity launches through intentForResult (351 for missing fields, 350 for the order-done
 * screen) or dialog text posted to errors. A 351 result restarts checkout with the remembered
 * order.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.presenters.PaymentPresenterComponent
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.kandoSushi.R
import com.google.android.gms.location.LocationRequest
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

class OnlineCheckoutViewModel : BaseViewModel(),
    CheckoutDialogMakerInterface {
    /**
     * Created on first use, which is getComponentOf.
     */
    private val componentLazy: Lazy<PaymentPresenterComponent> = lazy { PaymentPresenterComponent() }
    private val component: PaymentPresenterComponent get() = componentLazy.value
    /**
     * Set by startOnlineCheckout so a 351 result can retry with the same order.
     */
    private var paymentOrder: PaymentOrder? = null
    /**
     * Written with postValue, so the dialog makers may be called off the main thread.
     */
    val errors: MutableLiveData<OnlineCheckoutViewModel.ErrorInfo> = MutableLiveData()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        // A missing bundle or a missing "payment_order" key goes straight to the generic payment
        // error.
        val order = savedInstanceState?.getParcelable<PaymentOrder>("payment_order")
        if(order != null) {
            startOnlineCheckout(order)
        } else {
            showPaymentErrorDialog(mutableMapOf())
        }
    }

    /**
     * The 351 code ties back to onActivityResult, which restarts checkout.
     */
    override fun showMissingFields(fields: List<MissingField>) {
        val intent = IntentsFactory.createMissingFieldsIntent(app, fields)
        intentForResult.setValue(IntentForResult(intent, 351))
    }

    /**
     * Does nothing when storeEncoded is null.
     */
    override fun openPaymentForOrder(orderId: Long) {
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        val intent = IntentsFactory.createOrderCheckoutDoneIntent(app, orderId, storeEncoded)
        intentForResult.value = BaseViewModel.IntentForResult(intent, 350)
    }

    /**
     * Keeps any non-empty title or description the caller supplied, fills in defaults otherwise,
     * and always overwrites "accept". The caller's map is changed in place, and this dialog also
     * offers cancel.
     */
    override fun showFeeChangedDialog(textFields: MutableMap<String, CharSequence>) {
        textFields.put("title", if (textFields["title"].isNullOrEmpty()) app.resources.getString(R.string.delivery_fee_has_changed) else textFields["title"]!!)
        textFields.put("description", if (textFields["description"].isNullOrEmpty()) app.resources.getString(R.string.generic_delivery_fee_has_changed_description) else textFields["description"]!!)
        textFields.put("accept", app.resources.getString(R.string.apply_fee))

        errors.postValue(ErrorInfo(textFields, showCancel = true))
    }

    /**
     * Same defaulting as the fee dialog, but with an OK button and no cancel.
     */
    override fun showPaymentErrorDialog(textFields: MutableMap<String, CharSequence>) {
        textFields.put("title", if (textFields["title"].isNullOrEmpty()) app.resources.getString(R.string.generic_online_payment_error) else textFields["title"]!!)
        textFields.put("description", if (textFields["description"].isNullOrEmpty()) app.resources.getString(R.string.generic_online_payment_error_description) else textFields["description"]!!)
        textFields.put("accept", app.resources.getString(R.string.ok))
        errors.postValue(ErrorInfo(textFields))
    }

    /**
     * resultCode is not checked, so any return from the missing-fields screen restarts checkout,
     * or shows the error dialog if no order was stored.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        when (requestCode) {
            351 -> {
                val order: PaymentOrder? = this.paymentOrder;
                when {
                    order != null -> {
                        startOnlineCheckout(order)
                    }
                    else -> {
                        showPaymentErrorDialog(mutableMapOf())
                    }
                }
            }
        }
    }

    private fun startOnlineCheckout(order: PaymentOrder) {
        this.paymentOrder = order
       getUserLocation(startOnlineCheckoutCallback(this, order))
    }

    /**
     * Requests a single high-accuracy update that expires after 30 seconds and takes the first
     * mapped location on the main thread. Any error, including finishing without an element,
     * reaches callback as null.
     */
    private fun getUserLocation(callback: (Location?) -> Unit) {
        val locationProvider = DeliveryReactiveLocationProvider(app)

        val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setExpirationDuration(TimeUnit.SECONDS.toMillis(30)).setNumUpdates(1)
        locationProvider.locationUpdates.flatMap(userLocationFlatMap(locationProvider, request))
                .map(userLocationMapper()).first()
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ callback(it) }
        ) { callback(null) }
    }

    companion object {
        fun getPaymentOrder(model: OnlineCheckoutViewModel): PaymentOrder? {
            return model.paymentOrder
        }

        fun retryCheckout(model: OnlineCheckoutViewModel, order: PaymentOrder) {
            model.startOnlineCheckout(order)
        }

        fun getComponentOf(model: OnlineCheckoutViewModel): PaymentPresenterComponent {
            return model.component
        }
    }

    /**
     * showCancel defaults to false; only the fee-changed dialog sets it.
     */
    data class ErrorInfo(val textFields: Map<String, CharSequence>, val showCancel: Boolean = false)
}
