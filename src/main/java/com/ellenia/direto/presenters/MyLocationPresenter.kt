/*
 * Drives an address lookup by location for MyLocationFragment. initLocationSearch requests one
 * high-accuracy location fix, and onGotLocation passes it (or a fixed point under Espresso) to
 * loadNearAddresses, which queries the webservice for addresses near that point.
 * onGotCompleteAddressesResponse filters and sorts the reply into addressesOrNull, which callers
 * read through addresses. Every fragment update goes through runOnView. mBestLocation and step
 * decide whether a new fix starts another request, silent decides whether the list view is shown
 * after a reply, and onDestroy cancels the stored subscriptions before the base class is
 * destroyed.
 */
package com.ellenia.direto.presenters

import android.location.Location
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.AddressesResponse
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.kandoSushi.R
import com.google.android.gms.location.LocationRequest
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import com.ellenia.direto.base.DefaultSchedulers

class MyLocationPresenter : SimplePresenter<MyLocationFragment>() {

    companion object

    /**
     * A null fix is dropped with no view update and no request. A non-null fix first runs
     * onGotLocationView, then loads addresses.
     */
    private fun onGotLocation(location: Location?) {
        location?.let {
            runOnView(onGotLocationView)

            // Fixed location used while running UI tests
            if (Utils.isEspressoTest()) {
                val mockedLocation = Location("").apply {
                    latitude = -23.5575229
                    longitude = -46.709803
                }
                loadNearAddresses(mockedLocation)
            } else {
                loadNearAddresses(it)
            }
        }
    }

    /**
     * Error handler of the location stream in initLocationSearch: it clears the loading state and
     * falls back to the no-GPS view.
     */
    private fun showError() {
        runOnView { fragment ->
            fragment.showMessage(app.getString(R.string.generic_error))
            fragment.hideLoading()
            fragment.showNoGpsView()
        }
    }

    private fun onGotCompleteAddressesResponse(response: AddressesResponse) {
        // A non-success status, missing data or a missing address list counts as a failure, and
        // addressesOrNull is left unchanged.
        if (response.statusType != BaseResponseOld.Status.Success || response.data == null || response.data!!.addresses == null) {
            runOnView { fragment ->
                fragment.showMessage(app.getString(R.string.generic_error))
                fragment.showNoGpsView()
            }
        } else {
            // An empty list switches the fragment to its empty view, with the empty-view button
            // wired to changeEmptyViewListener. Processing still continues below, so
            // addressesOrNull becomes an empty list.
            if (response.data!!.addresses!!.isEmpty()) {
                runOnView { fragment ->
                    Toast.makeText(fragment.activity, R.string.no_address_found, Toast.LENGTH_LONG).show()
                    fragment.requireView().findViewById<ConstraintLayout>(com.ellenia.direto.R.id.empty_view_container).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.my_location_recyclerView).visibility =
                        View.GONE
                    fragment.requireView()
                        .findViewById<TextView>(com.ellenia.direto.R.id.empty_view_description)
                        .setText(R.string.address_not_found_description)

                    fragment.requireView()
                        .findViewById<RoundCornersButton>(com.ellenia.direto.R.id.empty_view_button)
                        .apply {
                            setText(R.string.address_not_found)

                            setOnClickListener(changeEmptyViewListener(fragment))
                        }

                    // The flag is set inside the view callback, so it suppresses showAddressesView
                    // below only if runOnView has already run this callback when the check
                    // happens.
                    silent = true
                }
            }

            // Keeps only addresses whose lat, lng, city and street are all non-blank, then orders
            // them with addressComparator. For example, three addresses where one has a blank lng
            // leave two in the list.
            val addresses = response.data?.addresses
                ?.filter { !it.lat.isNullOrBlank() && !it.lng.isNullOrBlank() }
                ?.filter { !it.city.isNullOrBlank() && !it.street.isNullOrBlank() }
                ?.sortedWith(addressComparator(this))

            addressesOrNull = addresses

            if (!silent) {
                runOnView(showAddressesView(this))
            }

            // Reset after every successful reply, so the next reply shows the list again unless it
            // is also empty.
            silent = false
        }
    }

    /**
     * Never null: it is an empty list until a successful reply arrives.
     */
    val addresses: List<Address> get() = addressesOrNull.orEmpty()

    private var locationSubscription: Subscription? = null
    private var addressesSubscription: Subscription? = null
    private var permissionSubscription: Subscription? = null
    private var errorSubscription: Subscription? = null
    /**
     * Set by the empty-reply path and cleared at the end of each successful reply.
     */
    private var silent: Boolean = false

    private var addressesOrNull: List<Address>? = null
    /**
     * Last fix accepted by loadNearAddresses. compareDistance dereferences it with !!, so it must
     * be set before that method runs.
     */
    var mBestLocation: Location? = null
    /**
     * Starts at NO_GPS. While it is SECOND, loadNearAddresses ignores new fixes.
     */
    var step: CurrentStep = CurrentStep.NO_GPS

    enum class CurrentStep {
        NO_GPS,
        LOCATION_LIST,
        SECOND
    }

    /**
     * Each stored subscription is cancelled and cleared before the base presenter's own onDestroy
     * runs.
     */
    override fun onDestroy() {
        if (locationSubscription != null) {
            locationSubscription!!.unsubscribe()
            locationSubscription = null
        }
        if (addressesSubscription != null) {
            addressesSubscription!!.unsubscribe()
            addressesSubscription = null
        }
        if (permissionSubscription != null) {
            permissionSubscription!!.unsubscribe()
            permissionSubscription = null
        }
        if (errorSubscription != null) {
            errorSubscription!!.unsubscribe()
            errorSubscription = null
        }
        super.onDestroy()
    }

    fun initLocationSearch() {
        val rxLocation = DeliveryReactiveLocationProvider(app)
        // Asks for a single high-accuracy update, and the request expires after 30 seconds (30,000
        // ms).
        val locationRequest: LocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setExpirationDuration(TimeUnit.SECONDS.toMillis(30L)).setNumUpdates(1)

        // share() lets the flat-mapped chain run once for all subscribers. observeOn moves
        // onGotLocation and showError onto the main thread, where the fragment is touched.
        rxLocation.locationUpdates
            .flatMap(locationUpdatesFlatMap(this, rxLocation, locationRequest))
            .map(locationUpdatesMap())
            .share()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe {
                runOnView(endLocationSearchView)
            }
            .subscribe(
                { location -> onGotLocation(location) },
                { showError() }
            )
    }

    private fun loadNearAddresses(location: Location?) {
        // Requests addresses only for a non-null fix, only while step is not SECOND, and only when
        // ValidationUtil.isBetterLocation prefers the fix over the current mBestLocation.
        if (location != null && step != CurrentStep.SECOND) {
            if (ValidationUtil.isBetterLocation(location, mBestLocation)) {
                mBestLocation = location
                val latitude = location.latitude.toString()
                val longitude = location.longitude.toString()
                runOnView(loadNearAddressesStart)

                // Query by brand only, used when no encoded store is configured.
                val obs2 = app.webservices.addressesByLocation(
                    AppSettings.default.brand,
                    latitude,
                    longitude
                )

                val storeEncoded = AppSettings.default.storeEncoded
                // When an encoded store is set, the four-argument query scoped to that store is
                // used instead.
                val obs = if (storeEncoded != null) {
                    app.webservices.addressesByLocation(
                        AppSettings.default.brand,
                        storeEncoded,
                        latitude,
                        longitude
                    )
                } else {
                    obs2
                }

                addressesSubscription = obs
                    .compose(DefaultSchedulers.transformer())
                    .subscribe(object : OnNextSubscriber<Any?>() {
                        override fun onNext(t: Any?) {
                            // The cast assumes that either query emits an AddressesResponse.
                            val response = t as AddressesResponse
                            onGotCompleteAddressesResponse(response)
                        }

                        override fun onCompleted() {
                            runOnView(loadNearAddressesCompleted)
                        }

                        override fun onError(er: Throwable?) {
                            // The base subscriber handles the error first, then the view is told
                            // that the load failed.
                            super.onError(er)
                            runOnView(loadNearAddressesError(this))
                        }
                    })
            }
        }
    }

    // Addresses with unparseable coordinates are sorted last
    private fun compareDistance(a1: Address?, a2: Address?): Int {
        var result: Float
        try {
            val results1 = FloatArray(1)
            Location.distanceBetween(
                a1?.lat.orEmpty().toDouble(),
                a1?.lng.orEmpty().toDouble(),
                mBestLocation!!.latitude,
                mBestLocation!!.longitude,
                results1
            )
            result = results1[0]
        } catch (e: NumberFormatException) {
            // The first address is checked first, so when both addresses have bad coordinates the
            // result is 1.
            return 1
        }

        var distance2: Float
        try {
            val results2 = FloatArray(1)
            Location.distanceBetween(
                a2?.lat.orEmpty().toDouble(),
                a2?.lng.orEmpty().toDouble(),
                mBestLocation!!.latitude,
                mBestLocation!!.longitude,
                results2
            )
            distance2 = results2[0]
        } catch (e: NumberFormatException) {
            return -1
        }

        // Nearer comes first: an address 100 m away compared with one 250 m away gives -1.
        return when {
            result < distance2 -> -1
            result == distance2 -> 0
            else -> 1
        }
    }

    fun selectGoogleNearbyAddress(address: Address) {
        this.runOnView(selectGoogleNearbyAddressView(address))
    }

    fun askForGpsPermission() {
        this.runOnView(askForGpsPermissionView(this))
    }
}
