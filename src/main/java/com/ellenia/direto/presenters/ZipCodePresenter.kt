/*
 * Validates a zip code typed into a ZipCodeFragment, looks it up through the app's web services
 * and turns the response into view actions. A new search cancels a still-running earlier one and
 * shows progress. It uses a store-scoped lookup when AppSettings holds a store, otherwise a
 * brand-wide one. The response handler branches on status and fail code to redirect to another
 * store, report an invalid or inactive zip, or show a generic error. Held subscriptions are
 * released in onDestroy.
 */
package com.ellenia.direto.presenters

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.ZipCodeFragment
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.model.wrapper.AddressResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import rx.Observable
import rx.Subscription

class ZipCodePresenter: SimplePresenter<ZipCodeFragment>() {

    /**
     * Holds the running lookup so that a new search or onDestroy can cancel it.
     */
    private var searchSubscription: Subscription? = null
    private var pendingSubscription: Subscription? = null

    /**
     * Each subscription is unsubscribed and cleared before the base cleanup, so no further
     * response callbacks run after destruction.
     */
    override fun onDestroy() {
        searchSubscription?.let {
            it.unsubscribe()
            searchSubscription = null
        }
        pendingSubscription?.let {
            it.unsubscribe()
            pendingSubscription = null
        }
        super.onDestroy()
    }

    fun onSearchZip(zip: String) {
        withView { hideKeyboard() }

        when {
            // An invalid zip stops here, after hiding the keyboard, with no request sent and no
            // progress shown.
            !ValidationUtil.isValidZip(zip) -> {
                withView { showZipError(app.getString(R.string.invalid_zip)) }
                return
            }
        }

        when {
            // Only a live earlier search is cancelled, so its late response cannot replace the
            // result for the new zip.
            searchSubscription?.let { !it.isUnsubscribed } == true -> searchSubscription?.unsubscribe()
        }

        withView { showProgressBar() }

        val storeEncodedName = AppSettings.default.storeEncoded
        val observable: Observable<AddressResponse>
        when {
            // The store-scoped call needs both a non-empty encoded name and a non-zero store id.
            // For example, storeEncoded "x" with storeId 0 uses the brand-wide call.
            storeEncodedName?.let { !it.isEmpty() } == true && AppSettings.default.storeId != 0L ->
                observable = app.webservices.addressByZipcode(AppSettings.default.brand,
                    AppSettings.default.storeEncoded ?: return,
                    zip,
                    "1")
            else ->
                observable = app.webservices.addressByZipcode(AppSettings.default.brand, zip, "1")
        }

        // On success onCompleted hides the progress bar. On failure onError does so instead,
        // because Rx calls only one of the two.
        searchSubscription = observable
                .compose(DefaultSchedulers.transformer<AddressResponse>())
                .subscribe(object : OnNextSubscriber<AddressResponse>() {
                    override fun onNext(addressResponse: AddressResponse) {
                        var isFailedRequest = false
                        // check if response is valid
                        if (addressResponse.statusType != BaseResponseOld.Status.Error && addressResponse.data?.address != null) {
                            // if is valid check if the error is that zip can be delivered by other store
                            // and ask user to change zip
                            isFailedRequest = BaseResponseOld.Status.Fail == addressResponse.statusType
                            // Reached only for non-Error responses that carry an address. If the
                            // encoded name, id or category color of the other store is missing,
                            // the handler returns without showing anything.
                            if (isFailedRequest
                                && AddressResponse.Code.OtherStoreCanDeliver === addressResponse.failCode) {
                                val encodedName = addressResponse.data?.store?.encodedName ?: return
                                val storeId = addressResponse.data?.store?.storeId ?: return
                                val categoryColor = addressResponse.data?.store?.settings?.categoriesColor ?: return
                                // A missing phone becomes an empty string instead of aborting the
                                // redirect.
                                val storePhone = addressResponse.data?.storeFormattedPhone ?: ""

                                withView(ZipCodePresenterProcessZipOnNextClosure3x1(encodedName, storePhone, storeId, categoryColor, addressResponse))
                                return
                            }
                            // if zipcode is not active
                            if (AddressResponse.Code.ZipCodeInactive === addressResponse.failCode) {
                                withView { showZipError(app.getString(R.string.invalid_zip)) }
                            } else {
                                // if any error occurs, show error message
                                withView(ZipCodePresenterProcessZipOnNextClosure3x3(addressResponse, isFailedRequest))
                            }
                            // Code below runs only for an Error status or a missing address, where
                            // isFailedRequest is still false.
                            return
                        }
                        val message = TextHelper.firstNonEmpty(addressResponse.message)
                        // Since isFailedRequest is false here, only the message decides: a
                        // non-empty message shows the invalid-zip error, an empty one shows the
                        // generic error.
                        if (!message.isEmpty() && !isFailedRequest) {
                            withView { showZipError(app.getString(R.string.invalid_zip)) }
                        } else {
                            withView { showMessage(app.getString(R.string.generic_error)) }
                        }
                    }

                    override fun onCompleted() {
                        withView {
                            hideProgressBar()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        // Two separate withView calls show the generic error and then hide the
                        // progress bar.
                        super.onError(e)
                        withView { showMessage(app.getString(R.string.generic_error)) }
                        withView { hideProgressBar() }
                    }
                })
    }
}
