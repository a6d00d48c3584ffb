/*
 * Shows the signed-in user's saved addresses in a list, or a sign-in prompt when the user isn't
 * logged in, with a MyAddressesPresenter loading the data. Two paths lead from sign-in to a
 * reload: a local broadcast caught while the fragment is started, and the login screen's activity
 * result. Both hide the prompt and call loadAddresses. mStep and mIsLoadingVisible record what is
 * on screen so that setupViews can rebuild the same state around a fresh adapter. Address picks
 * are reported to analytics, tagged with the source passed in the fragment arguments.
 */
package com.ellenia.direto.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.adapters.MyAddressAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.MyAddressesPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar

import java.lang.ref.WeakReference

class MyAddressesFragment : BasePresenterFragment(), AddressInterface {

    /**
     * Held weakly so that this fragment does not keep the parent alive; it is set through
     * setAddressParent.
     */
    private var parentReference: WeakReference<AddressParentInterface>? = null
    private var adapter : MyAddressAdapter? = null
    /**
     * Tells setupViews which screen to restore. It starts at NOT_LOGGED, so the sign-in prompt
     * shows until showAddresses switches it to ADDRESSES_LIST, and showNotLoggedView sets it back.
     */
    var mStep : CurrentStep = CurrentStep.NOT_LOGGED
    /**
     * Mirrors the adapter's loading state so that it can be reapplied to the new adapter that
     * setupViews creates.
     */
    var mIsLoadingVisible = false

    private var loginReceiver: BroadcastReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_my_addresses, container, false)
        val arguments = arguments?: Bundle()
        // A missing arguments bundle or a missing key gives an empty source, and
        // trackAddressSelected then logs events without a from parameter.
        fromSource = arguments.getString(AddressParentFragment.fromKey, "")
        return rootView
    }

    override fun createPresenter(): BasePresenter = MyAddressesPresenter()

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("broadcast_login")
        // After a login elsewhere in the app, reload the user's addresses
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                hideNotLoggedView()
                val presenter: MyAddressesPresenter = getPresenter() as MyAddressesPresenter
                presenter.loadAddresses()
            }
        }
        // Paired with the unregister in onStop, so the reload only happens while the fragment is
        // started. A new receiver object is made on each onStart.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(loginReceiver!!, intentFilter)

    }

    override fun onStop() {
        if (loginReceiver != null) {
            val bManager = LocalBroadcastManager.getInstance(requireActivity())
            bManager.unregisterReceiver(loginReceiver!!)
        }
        super.onStop()
    }



    override fun setupViews() {
        // The adapter must exist before the loading state is reapplied below, because showLoading
        // and hideLoading dereference it.
        adapter = MyAddressAdapter(this)
        val recyclerView = requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.my_addresses_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        // Hidden first, so the when below only has to show it again for NOT_LOGGED.
        hideNotLoggedView()
        if(mIsLoadingVisible) showLoading() else hideLoading()
        when(mStep) {
            MyAddressesFragment.CurrentStep.NOT_LOGGED -> showNotLoggedView()
            MyAddressesFragment.CurrentStep.ADDRESSES_LIST -> {
                val presenter: MyAddressesPresenter = getPresenter() as MyAddressesPresenter
                var list: List<Address> = arrayListOf()
                // Reuses the presenter's last response rather than reloading. If any link in the
                // chain is null, an empty list goes through and the empty view is shown.
                presenter.addressesResponse?.data?.addresses?.let {
                    list = it
                }
                showAddresses(list)
            }
        }
        val loginButton = requireView().findViewById<RoundCornersButton>(com.ellenia.direto.R.id.login_button)
        loginButton.applyColor(AppSettings.default.color)
        loginButton.setOnClickListener {
            openLoginScreen(this)
        }
    }

    override fun showLoading() {
        mIsLoadingVisible = true
        adapter!!.showLoading()
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        adapter!!.hideLoading()
    }

    override fun showMessage(message: String) {
        Snackbar.make(requireView().findViewById<LinearLayout>(com.ellenia.direto.R.id.my_addresses_container), message, Snackbar.LENGTH_LONG).show()
    }

    override fun setAddressParent(api: AddressParentInterface) {
        parentReference = WeakReference<AddressParentInterface>(api)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3 is the login screen opened by openLoginScreen
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            hideNotLoggedView()
            val presenter: MyAddressesPresenter = getPresenter() as MyAddressesPresenter
            presenter.loadAddresses()
        }
    }

    private fun showEmptyView() {
        val emptyView = requireView().findViewById<DeliveryTextView>(com.ellenia.direto.R.id.empty_view_text)
        emptyView.text = resources.getString(R.string.no_registered_addresses)
        requireView().findViewById<View>(com.ellenia.direto.R.id.my_addresses_empty_view).visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        requireView().findViewById<View>(com.ellenia.direto.R.id.my_addresses_empty_view).visibility = View.GONE
    }

    /**
     * Filled from the arguments in onCreateView; it decides whether analytics events carry a from
     * parameter.
     */
    private var fromSource = ""

    /**
     * Example: if the arguments gave source s, category c is sent as ("address", c, from=s). With
     * the default empty source, only ("address", c) is sent.
     */
    fun trackAddressSelected(category: String) {
        if (fromSource.isNotEmpty()) {
            analytics.trackEvent("address", category, mapOf("from" to fromSource))
        } else {
            analytics.trackEvent("address", category)
        }
    }

    /**
     * Marks the list step before touching any views, so a later setupViews redraws the list from
     * the presenter's stored response.
     */
    fun showAddresses(list: List<Address>?){
        mStep = CurrentStep.ADDRESSES_LIST
        if (list!!.isEmpty()) {
            showEmptyView()
        } else {
            hideEmptyView()
            adapter!!.setAddresses(list)
        }
    }

    fun showNotLoggedView() {
        mStep = CurrentStep.NOT_LOGGED
        requireView().findViewById<NestedScrollView>(com.ellenia.direto.R.id.not_logged_container).visibility = View.VISIBLE
    }

    fun hideNotLoggedView() {
        requireView().findViewById<NestedScrollView>(com.ellenia.direto.R.id.not_logged_container).visibility = View.GONE
    }

    companion object {
        /**
         * Logs an auth view event for the address screen, then opens login for a result under the
         * same request code that onActivityResult checks.
         */
        fun openLoginScreen(fragment: MyAddressesFragment) {
            val intent = IntentsFactory.createLoginIntent(fragment.requireActivity(), "address")
            analytics.trackEvent("auth", "view", mapOf("from" to "address"))
            fragment.startActivityForResult(intent, 3)
        }
    }


    enum class CurrentStep {
        NOT_LOGGED, ADDRESSES_LIST;
    }
}
