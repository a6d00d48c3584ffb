/*
 * Loads a brand's stores, optionally ordered by distance from the device, and either opens the
 * only store directly or publishes a list for the screen. Restored state in onActivityCreated
 * picks the path: with distance ordering and a saved brand it stores brand settings, publishes
 * header info and asks for a location, otherwise it loads at once with no location. Responses pass
 * through handleBrandInfo, which fills the shared stores, title, logo and setting fields that
 * postBrandData and the address-picker result reuse. Each loader reassigns retryClickListener so a
 * retry repeats the last attempt.
 */
package com.ellenia.direto.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Brand
import com.ellenia.direto.model.entity.BrandSetting
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.BrandInfoResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DeliveryReactiveLocationProvider
import com.ellenia.kandoSushi.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import java.util.concurrent.TimeUnit
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class BrandViewModel : BaseViewModel() {
	var initialized: Boolean = false
	var brand: Brand? = null

	/**
	 * The visibility LiveData fields carry View.VISIBLE or View.GONE constants for the loading,
	 * empty, error and list views.
	 */
	val loadingVisible = MutableLiveData<Int>()
	val emptyVisible = MutableLiveData<Int>()
	val errorVisible = MutableLiveData<Int>()
	val errorStringId = MutableLiveData<Int>()
	val listVisible = MutableLiveData<Int>()
	val brandInfo = MutableLiveData<MainAddressViewModel.BrandInfo>()
	val errorMessage = MutableLiveData<String>()
	val brandData = MutableLiveData<BrandData>()

	private val pageSize = 20
	/**
	 * Starts at 1 and advances after every successful response, and only page 1 replaces the brand
	 * and its saved settings.
	 */
	private var page = 1
	private var subscription: Subscription? = null
	internal var askedPermission: Boolean = false
	internal var locationDenied: Boolean = false
	var location: Location? = null
	private var orderByDistance: Boolean = false
	var locationPending: Boolean = false
	private var showNearestStore: Boolean = true
	private var selectedAddress: Address? = null
	var addressChanged: Boolean = false
	/**
	 * Grows across pages through addAll, while an address-picker result replaces it outright.
	 */
	private var stores: MutableList<Store> = mutableListOf()
	private var title: String? = null
	/**
	 * Holds the brand logo, not a street, and is passed on as BrandData.logo.
	 */
	private var address: String? = null
	private var setting: BrandSetting? = null
	var fromDeliveryOrTakeout: Boolean = false

	/**
	 * The default retry reloads with no location, and requestLocation and loadBrandInfo replace it
	 * with their own retry.
	 */
	var retryClickListener: View.OnClickListener? = View.OnClickListener { loadBrandInfo(null) }

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		super.onActivityCreated(activity, savedInstanceState)

		// With a null bundle every value falls back to its default, so orderByDistance is false
		// and the else branch calls loadBrandInfo(null).
		selectedAddress = savedInstanceState?.getParcelable("param_address")
		brand = savedInstanceState?.getParcelable("param_brand")
		orderByDistance = savedInstanceState?.getBoolean("param_order_stores_by_distance", false) ?: false
		askedPermission = savedInstanceState?.getBoolean("param_asked_permission", false) ?: false
		fromDeliveryOrTakeout = savedInstanceState?.getBoolean("param_from_delivery_or_takeout", false) ?: false

		if (orderByDistance && brand != null && !initialized) {
			this.saveBrandSettings()

			val info = MainAddressViewModel.BrandInfo(
					this.brand?.name,
					this.brand?.setting?.color ?: Color.BLACK,
					this.brand?.logo,
					this.brand?.setting?.logoIsSquare ?: true)
			brandInfo.setValue(info)

			// Is able to use location?
			if (ContextCompat.checkSelfPermission(this.app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				loadingVisible.setValue(View.VISIBLE)
				listVisible.setValue(View.GONE)
				emptyVisible.setValue(View.GONE)
				errorVisible.setValue(View.GONE)
				return
			}

			// The header info is published before location lookup, so the screen can show the
			// brand while stores load.
			requestLocation(activity)
		} else {
			this.loadBrandInfo(null)
		}
	}

	override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(activity, requestCode, resultCode, data)

		// Result of the address picker
		if (requestCode == 5004) {
			data?.extras?.let { bundle ->
				bundle.getParcelable<Address>(AddressParentFragment.resultAddressKey)?.let { address ->
					bundle.getSerializable(AddressParentFragment.resultStoresKey)?.let { result ->
						@Suppress("UNCHECKED_CAST")
						val resultStores = result as MutableList<Store>
						selectedAddress = address
						stores = resultStores
						addressChanged = true
						// Builds the street line, for example street "Main" and number "10" give
						// "Main, 10", and a missing street gives just "10".
						var street = ""
						if (!address.street.isNullOrEmpty()) {
							street += address.street
						}
						if (!address.number.isNullOrEmpty()) {
							street += if (street.isEmpty()) address.number else ", ${address.number}"
						}
						// Reuses the title, logo and setting from the last brand response, so
						// these are null if no response arrived yet.
						postBrandData(BrandData(resultStores, title, street, addressDefined = true, showNearestStore = showNearestStore, logo = this.address, setting = this.setting))
					}
				}
			}
		}
	}

	override fun onCleared() {
		super.onCleared()
		// Cancels an in-flight brand request so its callbacks do not touch LiveData after
		// clearing.
		subscription?.unsubscribe()
	}

	/**
	 * Does nothing when the brand or its encodedName is null, and it clears the stored store so an
	 * earlier store selection is not kept.
	 */
	fun saveBrandSettings() {
		(brand?.encodedName)?.let { encodedName ->
			AppSettings.default.storeEncoded = null
			AppSettings.default.storeId = 0
			AppSettings.default.brand = encodedName
			// Keeps the current brandId when the brand has no id.
			AppSettings.default.brandId = this.brand?.id ?: AppSettings.default.brandId
			AppSettings.default.color = this.brand?.setting?.color ?: Color.BLACK
		}
	}

	fun openStore(store: Store) {
		// The store is written to AppSettings before the intent is built, and the intent carries
		// selectedAddress, which may be null.
		AppSettings.default.storeEncoded = store.encodedName
		AppSettings.default.storeId = store.storeId
		intentWithAnimation.setValue(BaseViewModel.IntentWithStartAnimation(IntentsFactory.createStoreIntentWithAddress(app, store, selectedAddress)))
	}

	private fun requestLocation(activity: Activity) {
		retryClickListener = View.OnClickListener { requestLocation(activity) }

		// The last known location is flat-mapped with a high-accuracy request limited to 30
		// seconds and one update, first() keeps the first emission, and the result or error goes,
		// on the main thread, to the closure objects built here.
		val onLocation = BrandViewModelListBrandSortedByLocationClosure3x1(this)
		val provider = DeliveryReactiveLocationProvider(app)
		val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setExpirationDuration(TimeUnit.SECONDS.toMillis(30L)).setNumUpdates(1)
		provider.getLastKnownLocation()
				.flatMap(BrandViewModelGetLocationClosure(this, provider, request, activity))
				.map(BrandViewModelGetLocationClosure2())
				.first()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(BrandViewModelGetLocationClosure3(onLocation), BrandViewModelGetLocationClosure4(this))
	}

	fun loadBrandInfo(location: Location?) {
		// The retry keeps the same location, so a failed distance-ordered load retries with those
		// coordinates.
		retryClickListener = View.OnClickListener { loadBrandInfo(location) }

		this.location = location
		// Stays true until a response brings at least one store.
		locationPending = true

		// The latitude and longitude are sent as strings, or null when no location is given, and
		// the request overwrites any earlier subscription reference.
		subscription = app.webservices.brandInfo(
				AppSettings.default.brand,
				page = page,
				pageSize = pageSize,
				orderByLocation = orderByDistance,
				atLatitude = location?.latitude?.toString(),
				atLongitude = location?.longitude?.toString()
		)
				.compose(DefaultSchedulers.applySchedulers())
				.doOnSubscribe { showLoading() }
				.doOnTerminate { hideLoading() }
				.subscribe(
						{ response ->
							handleBrandInfo(response)
						},
						{
							// A network failure only sets the string id, while hideLoading in
							// doOnTerminate already hid the spinner.
							showBrandInfoError()
						}
				)
	}

	private fun showLoading() {
		listVisible.setValue(View.GONE)
		loadingVisible.setValue(View.VISIBLE)
		errorVisible.setValue(View.GONE)
		emptyVisible.setValue(View.GONE)
	}

	private fun hideLoading() {
		loadingVisible.setValue(View.GONE)
	}

	private fun handleBrandInfo(response: BrandInfoResponse?) {
		// A null response also fails this check, so showError falls back to the generic error
		// text.
		if (response?.statusType != BaseResponseOld.Status.Success) {
			showError(response?.message)
			return
		}

		if (page == 1) {
			brand = response?.data?.brand
			saveBrandSettings()
			brand?.encodedName?.let { encodedBrand ->
				AppPreferences.instance.putString("brand_encoded", encodedBrand)
			}
		}

		// Counts only this page's stores, not the running total.
		val storeCount = response?.data?.brand?.stores?.size ?: 0
		if (storeCount > 0) {
			this.locationPending = false
		}

		page++

		val header = brand?.let {
			val name = brand?.name
			it.setting?.header.takeUnless { it.isNullOrEmpty() }
					?: when (it.redirect_type) {
						"CHEAPEST_FEE", "FILTER_BY_CHEAPEST_FEE" ->
							DeliveryApplication.getInstance().resources.getString(R.string.cheapest_store, name)
						else -> DeliveryApplication.getInstance().resources.getString(R.string.nearest_store, name)
					}
		} ?: return
		this.title = header
		this.setting = brand?.setting
		this.address = brand?.logo
		// Stores are appended, so page 2 adds to page 1.
		stores.addAll(response?.data?.brand?.stores ?: emptyList())

		// Zero stores shows an error, exactly one opens that store directly, and two or more show
		// the list.
		when (stores.size) {
			0 -> showError(null)
			1 -> {
				openStore(stores.single())
			}
			else -> {
				analytics.trackEvent("brand", "view")

				val stores = this.stores
				val header = this.title
				val logo = this.address
				val setting = this.setting
				val description = brand?.let {
					// When true, the filter redirect types show the plain redirect text instead of
					// the filter text, for example FILTER_BY_NEAREST shows the nearest-store
					// redirect string.
					val ignoreFilters = fromDeliveryOrTakeout
					when (it.redirect_type) {
						"NEAREST" -> DeliveryApplication.getInstance().resources.getString(R.string.redirect_to_nearest_store)
						"CHEAPEST_FEE" -> DeliveryApplication.getInstance().resources.getString(R.string.redirect_to_cheapest_store)
						"FILTER_BY_NEAREST" -> if (ignoreFilters) DeliveryApplication.getInstance().resources.getString(R.string.redirect_to_nearest_store) else DeliveryApplication.getInstance().resources.getString(R.string.filter_nearest_stores)
						"FILTER_BY_CHEAPEST_FEE" -> if (ignoreFilters) DeliveryApplication.getInstance().resources.getString(R.string.redirect_to_cheapest_store) else DeliveryApplication.getInstance().resources.getString(R.string.filter_cheapest_stores)
						else -> DeliveryApplication.getInstance().resources.getString(R.string.redirect_to_nearest_store)
					}
				}

				postBrandData(BrandData(stores, header, description, logo = logo, setting = setting))
			}
		}
	}

	private fun postBrandData(data: BrandData) {
		listVisible.setValue(View.VISIBLE)
		// The flag set here overrides whatever showNearestStore the passed BrandData held.
		if (this.location != null || !this.orderByDistance) {
			this.showNearestStore = true
		}
		data.showNearestStore = this.showNearestStore
		// postValue hands the data to the main thread asynchronously, unlike the setValue calls on
		// the visibility fields.
		brandData.postValue(data)
	}

	private fun showError(message: String?) {
		// Leaves the list and loading visibility as they were.
		emptyVisible.setValue(View.GONE)
		errorVisible.setValue(View.VISIBLE)
		errorMessage.setValue(message
				?: app.getString(R.string.generic_error))
	}

	private fun showBrandInfoError() {
		errorStringId.setValue(R.string.brand_info_error)
	}

	data class BrandData(
			val stores: List<Store>? = null,
			val header: String? = null,
			val address: String? = null,
			val addressDefined: Boolean? = false,
			var showNearestStore: Boolean? = true,
			var logo: String? = null,
			var setting: BrandSetting? = null
	)

	companion object {
		@JvmStatic
		fun resolveLocationSettings(status: Status, activity: Activity?) {
			activity?.let {
				status.startResolutionForResult(it, 5003)
			}
		}

		@JvmStatic
		fun getPlayServicesErrorMessage(throwable: Throwable): Int {
			if (throwable is GoogleAPIConnectionException) {
				when (throwable.connectionResult?.errorCode) {
					ConnectionResult.API_UNAVAILABLE,
					ConnectionResult.SERVICE_INVALID,
					ConnectionResult.SERVICE_DISABLED,
					ConnectionResult.SERVICE_MISSING,
					ConnectionResult.SERVICE_MISSING_PERMISSION -> return R.string.play_services_connection_error
					ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> return R.string.please_update_play_services
					ConnectionResult.SERVICE_UPDATING -> return R.string.play_services_updating_wait
				}
			}

			return R.string.play_services_connection_error
		}
	}
}
