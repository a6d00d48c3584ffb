/*
 * Validates the second address step and submits the address to the web service, then routes the
 * reply to the view. onCreate builds a cached store stream from the saved store id, and
 * restoreArguments sets mode, isStoreUser and scheduling, which are read later when the request is
 * built. submitAddress validates first and only then calls processAddressConfirmation. That method
 * cancels any earlier request, picks one of three endpoint calls and maps the response to one view
 * outcome.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.AddressSecondStepFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import com.google.android.material.textfield.TextInputLayout
import rx.Subscription

class AddressSecondStepPresenter : SimplePresenter<AddressSecondStepFragment>() {

    private val storeRepository by lazy { StoreRepository() }

    private var storeLiveData: CachedLiveData<*>? = null

    /**
     * Holds the in-flight request so that a new submission can cancel it before starting another.
     */
    private var subscription: Subscription? = null
    private var isStoreUser = false
    private var scheduling: String? = null
    /**
     * Sent to setAddress: "1" when the delivery area is to be ignored, "0" otherwise, and left
     * empty until restoreArguments runs with non-null arguments.
     */
    private var mode = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        val storeId = AppPreferences.instance.getLong("store_id")
        val storeObservable = storeRepository.getStore(storeId)
        storeLiveData = CachedLiveData(storeObservable)
    }

    override fun restoreArguments(arguments: Bundle?) {
        super.restoreArguments(arguments)

        // With null arguments the fields keep their defaults: mode "", isStoreUser false and
        // scheduling null.
        if (arguments == null) return

        mode = if (arguments.getBoolean(AddressParentFragment.ignoreDeliveryAreaKey, false)) {
            "1"
        } else {
            "0"
        }

        isStoreUser = arguments.getBoolean(AddressParentFragment.fromStoreUserKey)
        scheduling = arguments.getString(AddressParentFragment.schedulingKey)
    }

    private fun validateForm(address: Address): Boolean {
        // Old errors are cleared first, and all three checks run without stopping early, so every
        // invalid field shows its error at once.
        withView { clearFormErrors() }

        var success = true

        if (!ValidationUtil.isValidNumber(address.number)) {
            withView {
                val error = app.getString(R.string.invalid_number)
                val inputLayout = requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.number_wrapper)
                inputLayout.error = error
            }
            success = false
        }

        // Characters up to and including space are trimmed, so a street of only spaces counts as
        // empty.
        if (TextHelper.firstNonEmpty(address.street).trim { it <= ' ' }.isEmpty()) {
            withView {
                val error = app.getString(R.string.invalid_street)
                val inputLayout = requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.street_wrapper)
                inputLayout.error = error
            }
            success = false
        }

        // A null neighborhood gives null from the safe call, and isNullOrEmpty treats that as a
        // failure.
        if (address.neighborhood?.trim { it <= ' ' }.isNullOrEmpty()) {
            withView {
                val error = app.getString(R.string.invalid_neighborhood)
                val inputLayout = requireView().findViewById<TextInputLayout>(com.ellenia.direto.R.id.neighborhood_wrapper)
                inputLayout.error = error
            }
            success = false
        }

        return success
    }

    fun submitAddress(address: Address, force: Boolean = false) {
        // Nothing is sent when any field fails validation.
        if (validateForm(address)) {
            processAddressConfirmation(address, force)
        }
    }

    private fun processAddressConfirmation(address: Address, force: Boolean) {
        withView { clearSubmitErrors() }

        // Cancelling the earlier request keeps a stale response from reaching the view after a
        // resubmit.
        if (subscription?.isUnsubscribed == false) {
            subscription?.unsubscribe()
        }

        // The refreshAddressCoords flag is always added, and scheduling is added only when it is
        // non-empty.
        val addressData = address.toMap(property = "address").apply {
            put("refreshAddressCoords", 1)

            if (!scheduling.isNullOrEmpty()) {
                put("scheduling", scheduling ?: "")
            }
        }

        withView { showSubmitting() }

        // The branches are checked in order. With no encoded store or a store id of 0, setAddress
        // is called without a store. Otherwise, when force is set, checkAddress gets the plain
        // array map, so the refresh flag and scheduling are not sent. Otherwise setAddress is
        // called with the store. For example, storeEncoded "abc", storeId 5 and force false take
        // the last branch.
        val observable = when {
            AppSettings.default.storeEncoded.isNullOrEmpty() || AppSettings.default.storeId == 0L -> {
                app.webservices.setAddress(
                    brandEncodedName = AppSettings.default.brand,
                    mode = mode,
                    force = force,
                    data = addressData)
            }
            force -> {
                app.webservices.checkAddress(
                    brandEncodedName = AppSettings.default.brand,
                    storeEncodedName = AppSettings.default.storeEncoded ?: return,
                    data = address.toArrayMap())
            }
            else -> {
                val storeEncodedName = AppSettings.default.storeEncoded ?: return
                // Gives "store_user" when isStoreUser is true, else an empty string.
                val addressParams = "store_user".takeIf { isStoreUser } ?: ""

                app.webservices.setAddress(
                    brandEncodedName = AppSettings.default.brand,
                    storeEncodedName = storeEncodedName,
                    mode = mode,
                    force = force,
                    data = addressData,
                    addressParams = addressParams)
            }
        }

        subscription = observable
            .compose(DefaultSchedulers.transformer())
            .subscribe(object : OnNextSubscriber<AddressResponse>() {
                override fun onCompleted() {
                    withView { hideProgress() }
                }

                // After the parent handling, a network error message is shown and the view is
                // asked to reset its submit state.
                override fun onError(e: Throwable?) {
                    super.onError(e)

                    withView { showMessage(app.getString(R.string.generic_network_error)) }

                    withView { resetOnError() }
                }

                // Outcomes are tried in order, and each return ends handling. On success, a
                // returned address is confirmed, or client_address with stores shows the store
                // list. Then come OtherStoreCanDeliver, MoreInfoNeeded, the server message and
                // finally the generic error. A success with neither address nor stores falls
                // through to the later checks.
                override fun onNext(response: AddressResponse) {
                    if (response.statusType == BaseResponseOld.Status.Success) {
                        // Brand and encoded store are updated before the address checks, and each
                        // keeps its previous value when the response omits it.
                        response.data?.let { data ->
                            AppSettings.default.brand = response.data?.brandEncodedName ?: AppSettings.default.brand
                            AppSettings.default.storeEncoded = response.data?.storeEncodedName ?: AppSettings.default.storeEncoded

                            data.address?.let { addressFromResponse ->
                                val addressProcessed = address.copy(
                                    zipCode = addressFromResponse.zipCode,
                                    city = addressFromResponse.city,
                                    state = addressFromResponse.state,
                                    deliveryFee = addressFromResponse.deliveryFee)

                                withView { showConfirmedAddress(addressProcessed) }
                                return
                            }

                            if (data.client_address != null && !data.stores.isNullOrEmpty()) {
                                val clientAddress = data.client_address ?: return
                                val stores = data.stores ?: return
                                withView { showStores(clientAddress, stores) }
                                return
                            }
                        }
                    }

                    if (AddressResponse.Code.OtherStoreCanDeliver == response.failCode) {
                        val data = response.data
                        val storeEncodedName = data?.store?.encodedName

                        // Once a store name is present this branch returns even if the address,
                        // store or display name is missing, so no message is shown in that case.
                        if (storeEncodedName != null) {
                            val addressProcessed = data?.address
                            val store = data?.store
                            val storeDisplayName = store?.settings?.displayName

                            if (addressProcessed != null && store != null && storeDisplayName != null) {
                                val storeFormattedPhone = response.data?.storeFormattedPhone ?: ""
                                val storeId = store.storeId
                                withView {
                                    showStoreChoice(
                                        storeEncodedName,
                                        storeFormattedPhone,
                                        storeId,
                                        storeDisplayName,
                                        addressProcessed)
                                }
                            }

                            return
                        }
                    }

                    if (AddressResponse.Code.MoreInfoNeeded == response.failCode) {
                        val latitude = response.data?.address?.latitude
                        val longitude = response.data?.address?.longitude

                        if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                            val parsedLatitude = latitude.toDouble()
                            val parsedLongitude = longitude.toDouble()
                            withView { showCoordinates(parsedLatitude, parsedLongitude) }
                            return
                        }
                    }

                    // A non-empty server message is preferred, and only when there is none does
                    // the generic error appear.
                    response.message?.takeIf { it.isNotEmpty() }?.let {
                        withView { showMessage(response.message ?: "") }
                        return
                    }

                    withView { showMessage(app.getString(R.string.generic_error)) }
                }
            })
    }
}
