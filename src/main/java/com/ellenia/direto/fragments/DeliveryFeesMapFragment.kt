/*
 * Shows a store's delivery areas on a Google map inside a presenter-backed fragment with a
 * toolbar. setupToolbar asks MapHelper to load the map with this fragment as the callback.
 * onMapReady keeps the map, turns on the location layer when fine location is granted, and runs
 * onMapReadyAction once. drawCircles and drawPolygons add fee areas while four shared min/max
 * fields gather their extent through expandBounds, and fitBoundsToCamera moves the camera to that
 * extent. onStop and onStart switch the location layer off and back on, and onDestroy cancels
 * pending polygon work.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.helpers.MapHelper
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.entity.DeliveryFee
import com.ellenia.direto.presenters.DeliveryFeesMapPresenter
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fragment_delivery_fees_map.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

class DeliveryFeesMapFragment : BasePresenterFragment(), OnMapReadyCallback {
    /**
     * Null until onMapReady; the draw methods and the show closure dereference it with !!, so they
     * must only run after the map is ready.
     */
    internal var map: GoogleMap? = null
    private val subscriptions = CompositeSubscription()
    /**
     * Set in onStop only when it actually disabled the location layer, so onStart re-enables the
     * layer only in that case.
     */
    private var pendingMapEnable = false
    internal var hideStoreLocation: Boolean = false
    /**
     * Run by onMapReady and then cleared, so a later onMapReady call does not repeat it.
     */
    var onMapReadyAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment needs an arguments bundle, because the !! throws without one; a missing key
        // reads as false, so the store marker is shown by default.
        hideStoreLocation = arguments!!.getBoolean("hide_store_location", false)
        return inflater.inflate(R.layout.fragment_delivery_fees_map, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return DeliveryFeesMapPresenter()
    }

    override fun setupToolbar() {
        toolbar.title = getString(R.string.delivery_areas)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(DeliveryFeesMapFragmentSetupToolbarClosure(this))

        val helper = MapHelper()
        // The fragment manager is passed together with this fragment, which implements
        // OnMapReadyCallback.
        helper.loadMap(fragmentManager, this)
    }

    override fun onLoadStarted() {}

    override fun onLoadFinished() {}

    override fun showMessage(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        map.setContentDescription(getString(R.string.map_with_delivery_fees_description))
        // The location layer is enabled only with the permission, since setMyLocationEnabled
        // throws a SecurityException without it.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map!!.setMyLocationEnabled(true)
        }
        if (onMapReadyAction != null) {
            onMapReadyAction!!.invoke()
            onMapReadyAction = null
        }
    }

    internal fun applyStoreColor(store: BasicStore) {
        toolbar.setBackgroundColor(ColorUtil.parseColor(store.color))
        StatusBarColor.setStatusBarColor(activity, ColorUtil.parseColor(store.color), true)
    }

    override fun onStart() {
        super.onStart()
        // The permission is checked again because it may have been revoked while the fragment was
        // stopped.
        if (pendingMapEnable && map != null &&
            ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map!!.setMyLocationEnabled(true)
            pendingMapEnable = false
        }
    }

    override fun onStop() {
        // Turn the location layer off while stopped; onStart() turns it back on.
        if (map != null && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map!!.setMyLocationEnabled(false)
            pendingMapEnable = true
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels any polygon chain still running; in RxJava 1 a subscription added to the
        // composite after this is unsubscribed at once.
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    internal fun drawCircles(deliveryFees: MutableList<DeliveryFee>) {
        // Only entries whose type is exactly "CIRCLE" are drawn here; all others are left to
        // drawPolygons.
        val circleFees = deliveryFees.filter { df -> "CIRCLE" == df.type }
        circleFees.map {
            val fee = it.radius
            val latitude = it.latitude
            val longitude = it.longitude
            // Entries missing a radius, latitude or longitude are skipped silently.
            if (fee != null && latitude != null && longitude != null) {
                // Two opposite corners widen the bounds: center (10.0, 20.0) with radius 500 gives
                // offset 0.0055, so corners (9.9945, 19.9945) and (10.0055, 20.0055).
                expandBounds(latitude - getOffset(fee), longitude - getOffset(fee))
                expandBounds(latitude + getOffset(fee), longitude + getOffset(fee))
                val circleOptions = CircleOptions()
                        .center(LatLng(latitude, longitude))
                        .radius(fee)
                map!!.addCircle(circleOptions
                        .strokeWidth(resources.getDimension(R.dimen.delivery_fee_border_width))
                        .strokeColor(ContextCompat.getColor(requireContext(), R.color.delivery_fee_stroke_color))
                        .fillColor(ContextCompat.getColor(requireContext(), R.color.delivery_fee_fill_color)))
            }
        }
    }

    private fun getOffset(fee: Double): Double {
        // The offset is linear in the radius and the same for latitude and longitude: 1000 gives
        // 0.011.
        return 0.000011 * fee
    }

    internal fun drawPolygons(deliveryFees: MutableList<DeliveryFee>) {
        val pipePattern = "|"
        // Pattern.quote makes the pipe literal; as a bare regex "|" is an empty alternation that
        // matches between every character.
        val pipeRegex = Pattern.quote(pipePattern).toRegex()
        val commaPattern = ","
        val commaRegex = Pattern.quote(commaPattern).toRegex()

        // Only POLYGON entries with coordinates pass. Parsing runs on the background scheduler,
        // while doOnNext and doOnTerminate run on the main thread, where map calls are allowed.
        // The subscription is kept so onDestroy can cancel it.
        subscriptions.add(Observable.from(deliveryFees)
                .filter(Func1<DeliveryFee, Boolean> { df -> "POLYGON" == df.type })
                .map(Func1<DeliveryFee, String?> { df -> df.coordinates })
                .filter(Func1<String?, Boolean> { coordinates -> coordinates != null })
                // Splits each polygon into its points and widens the camera bounds
                .map(DeliveryFeesMapFragmentDrawPolygonsClosure4(this, pipeRegex, commaRegex))
                .subscribeOn(DefaultSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(DeliveryFeesMapFragmentDrawPolygonsClosure5(this))
                .doOnTerminate(DeliveryFeesMapFragmentDrawPolygonsClosure6(this))
                .subscribe(DeliveryFeesMapFragmentDrawPolygonsClosure7()))
    }

    internal fun drawPolygon(points: List<LatLng>) {
        // Geodesic edges follow the shortest path over the Earth's surface instead of a straight
        // line on the map projection.
        val polygon = PolygonOptions().addAll(points).geodesic(true)

        map!!.addPolygon(polygon
                .strokeWidth(resources.getDimension(R.dimen.delivery_fee_border_width))
                .strokeColor(ContextCompat.getColor(requireContext(), R.color.delivery_fee_stroke_color))
                .fillColor(ContextCompat.getColor(requireContext(), R.color.delivery_fee_fill_color)))
    }

    /**
     * The bounds start inverted, so the first point passed to expandBounds sets both ends of each
     * range.
     */
    private var currentMinLatitude = 90.0
    private var currentMinLongitude = 180.0
    private var currentMaxLatitude = -90.0
    private var currentMaxLongitude = -180.0
    internal fun expandBounds(latitude: Double, longitude: Double) {
        if (latitude < currentMinLatitude) currentMinLatitude = latitude
        if (latitude > currentMaxLatitude) currentMaxLatitude = latitude
        if (longitude < currentMinLongitude) currentMinLongitude = longitude
        if (longitude > currentMaxLongitude) currentMaxLongitude = longitude
    }

    internal fun fitBoundsToCamera() {
        try {
            // With no expanded point, the south latitude 90 exceeds the north latitude -90, so
            // LatLngBounds throws IllegalArgumentException, which is caught below and leaves the
            // camera unmoved.
            val bounds = LatLngBounds(
                    LatLng(currentMinLatitude, currentMinLongitude),
                    LatLng(currentMaxLatitude, currentMaxLongitude)
            )

            // The padding is 32 dp in pixels; at a density of 2.0 it is 64 px.
            map!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (resources.displayMetrics.density * 32).toInt()))

        } catch (e: IllegalArgumentException) {
            Timber.d(e, e.message)
        }
    }

    companion object
}
