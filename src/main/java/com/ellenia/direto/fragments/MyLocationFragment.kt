/*
 * Lets the user pick a delivery address from their current location. It shows a list of nearby
 * addresses, a child AddressSecondStepFragment for the picked address, or a prompt to turn on GPS.
 * The current step is stored on the MyLocationPresenter rather than in the fragment, and
 * setupViews reads it to rebuild the matching view whenever the view is recreated. Location work
 * starts through the presenter's askForGpsPermission and initLocationSearch. A result with request
 * code 1 either starts the search or falls back to the GPS prompt. A chosen address is passed up
 * through returnAddress to the weakly held parent.
 */
package com.ellenia.direto.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.R
import com.ellenia.direto.adapters.NearbyAddressAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyLocationPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.widgets.RoundCornersButton
import com.google.android.material.snackbar.Snackbar

import java.lang.ref.WeakReference

class MyLocationFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {


    private var adapter: NearbyAddressAdapter? = null
    private var parentReference: WeakReference<AddressParentInterface>? = null

    var mIsLoadingVisible = false
    /**
     * The address shown in the second step, kept so that setupViews can reopen that step. A new
     * empty Address is used when this is null.
     */
    var mAddress: Address? = null

    /**
     * The step lives on the presenter, so it outlasts this fragment's view. This getter and
     * setCurrentStep are the only ways the fragment reads or changes it.
     */
    private fun getCurrentStep(): MyLocationPresenter.CurrentStep {
        val presenter: MyLocationPresenter = getPresenter() as MyLocationPresenter
        return presenter.step
    }

    private fun setCurrentStep(value: MyLocationPresenter.CurrentStep) {
        val presenter: MyLocationPresenter = getPresenter() as MyLocationPresenter
        presenter.step = value
    }

    fun getContainerView(): View {
        return requireView().findViewById<LinearLayout>(R.id.my_location_container)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(com.ellenia.kandoSushi.R.layout.fragment_my_location, container, false)
        val arguments = this.arguments?: Bundle()
        fromSource = arguments.getString(AddressParentFragment.fromKey, "")
        return rootView
    }

    override fun createPresenter():BasePresenter = MyLocationPresenter()

    override fun setupViews() {
        // Checked up front so that the NO_GPS case can skip the prompt when fine location is
        // already granted.
        val checkPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        if (mIsLoadingVisible) showLoading() else hideLoading()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.my_location_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        adapter = NearbyAddressAdapter(this)
        recyclerView.adapter = adapter
        when(getCurrentStep()) {
            MyLocationPresenter.CurrentStep.LOCATION_LIST -> {
                val presenter: MyLocationPresenter = getPresenter() as MyLocationPresenter
                showNearbyAddresses(presenter.addresses)
            }
            MyLocationPresenter.CurrentStep.SECOND -> showSecondStep(mAddress?: Address())
            MyLocationPresenter.CurrentStep.NO_GPS -> {
                // With permission granted, a NO_GPS step goes straight to a search through
                // checkLocationStep. Otherwise the turn-on-GPS prompt is shown again.
                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    checkLocationStep()
                } else {
                    showNoGpsView()
                }
            }
            else -> {}
        }
        val pinDrop = requireView().findViewById<ImageView>(R.id.pin_drop)
        pinDrop.setColorFilter(AppSettings.default.color)
        val button = requireView().findViewById<RoundCornersButton>(R.id.empty_view_button)
        button.applyColor(AppSettings.default.color)
        // This listener is replaced by the one set in showNoGpsView whenever that prompt is shown.
        button.setOnClickListener {
            requestGpsEnable(this)
        }
    }

    companion object {
        fun requestGpsEnable(fragment: MyLocationFragment) {
            fragment.trackAddressSelected("enable_gps")
            val presenter = fragment.getPresenter() as MyLocationPresenter
            presenter.askForGpsPermission()
        }
        /**
         * A companion field, so it is shared by every instance. showLoading does nothing while it
         * is false.
         */
        private var loadingEnabled = true
    }

    override fun setAddressParent(api: AddressParentInterface) {
        this.parentReference = WeakReference<AddressParentInterface>(api)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1, an OK result starts the location search with the spinner showing.
        // Any other result returns to the GPS prompt.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                showLoading()
                val presenter = getPresenter() as MyLocationPresenter
                presenter.initLocationSearch()
            } else {
                showNoGpsView()
            }
        }

    }

    override fun showLoading() {
        if (loadingEnabled) {
            mIsLoadingVisible = true
            requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        requireView().findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }

    override fun showMessage(message: String) {
        Snackbar.make(requireView().findViewById<LinearLayout>(R.id.my_location_container), message, Snackbar.LENGTH_LONG).show()
    }

    fun showLocationList() {
        setCurrentStep(MyLocationPresenter.CurrentStep.LOCATION_LIST)
        requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.my_location_recyclerView).visibility = View.VISIBLE
        val presenter: MyLocationPresenter = getPresenter() as MyLocationPresenter
        adapter!!.setAddresses(presenter.addresses)
        // Removing the child fragment keeps the second step from staying on screen over the list.
        removeSecondStepFragment()
    }

    /**
     * Forwards the address and stores to the parent if it is still alive. If the weak reference
     * was cleared or never set, the call does nothing.
     */
    override fun returnAddress(address: Address, stores: List<Store>?) {
        parentReference?.get()?.returnAddress(address, stores)
    }

    private fun removeSecondStepFragment() {
        // Nothing happens when the container holds no child fragment.
        val fragment: Fragment? = childFragmentManager.findFragmentById(R.id.second_step_container)
        fragment?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Filled from the arguments in onCreateView; it is empty when no source was given, and then
     * events carry no from parameter.
     */
    private var fromSource = ""

    fun trackAddressSelected(category: String) {
        if (fromSource.isNotEmpty()) {
            analytics.trackEvent("address", category, mapOf("from" to fromSource))
        } else {
            analytics.trackEvent("address", category)
        }
    }

    fun checkLocationStep() {
        hideEmptyView()
        // Example: in NO_GPS the empty view is hidden and a new search starts. In LOCATION_LIST or
        // SECOND only the empty view is hidden, so the existing list or child fragment is kept.
        if (getCurrentStep() != MyLocationPresenter.CurrentStep.LOCATION_LIST && getCurrentStep() != MyLocationPresenter.CurrentStep.SECOND) {
            val presenter = getPresenter() as MyLocationPresenter
            presenter.initLocationSearch()
        }
    }

    /**
     * Unlike showLocationList, the list comes from the caller. Both set the list step, hide the
     * prompt and drop any second-step child.
     */
    fun showNearbyAddresses(addressList: List<Address>) {
        setCurrentStep(MyLocationPresenter.CurrentStep.LOCATION_LIST)
        requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).visibility = View.GONE
        removeSecondStepFragment()
        requireView().findViewById<RecyclerView>(R.id.my_location_recyclerView).visibility = View.VISIBLE
        adapter!!.setAddresses(addressList)
    }

    fun showSecondStep(address: Address) {
        setCurrentStep(MyLocationPresenter.CurrentStep.SECOND)
        mAddress = address
        requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.my_location_recyclerView).visibility = View.GONE
        // A child already in the container is left alone, so repeated calls, such as from
        // setupViews, don't add a second copy.
        val fragment = childFragmentManager.findFragmentById(R.id.second_step_container)
        if (fragment == null) {
            val secondStepFragment = AddressSecondStepFragment.newInstance(requireActivity(), mAddress ?: Address(),
                    false, arguments!!) as AddressSecondStepFragment
            // The placeholder is set before the add is committed, so it is already in place when
            // the child starts.
            secondStepFragment.placeholder = "gps_select_address"
            childFragmentManager.beginTransaction().add(R.id.second_step_container, secondStepFragment).commit()
        }
    }

    fun showNoGpsView() {
        // Clears any spinner left showing from an earlier search.
        hideLoading()
        requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).visibility = View.VISIBLE
        setCurrentStep(MyLocationPresenter.CurrentStep.NO_GPS)
        requireView().findViewById<TextView>(R.id.empty_view_description).setText(com.ellenia.kandoSushi.R.string.turn_on_gps_description)
        requireView().findViewById<RoundCornersButton>(R.id.empty_view_button).setText(com.ellenia.kandoSushi.R.string.turn_on_gps)
        requireView().findViewById<RecyclerView>(R.id.my_location_recyclerView).visibility = View.GONE
        removeSecondStepFragment()
        // Replaces the listener set in setupViews. From this prompt the button starts a search
        // directly, instead of tracking the tap and asking for permission.
        requireView().findViewById<RoundCornersButton>(R.id.empty_view_button).setOnClickListener {
            val presenter: MyLocationPresenter = getPresenter() as MyLocationPresenter
            presenter.initLocationSearch()
        }
    }

    /**
     * Also makes the list visible, so callers get the list view back even before any addresses
     * arrive.
     */
    fun hideEmptyView() {
        requireView().findViewById<ConstraintLayout>(R.id.empty_view_container).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.my_location_recyclerView).visibility = View.VISIBLE
    }
}
