/*
 * Drives a street-entry screen through three steps: typing a street, picking from an autocomplete
 * list, and a nested second-step fragment for the chosen address. Submitting the field asks the
 * presenter for matches, and the results come back through showResults, which hides the first step
 * and fills the list. The current step and chosen address are kept in fields so setupViews can
 * rebuild the same step when the view is recreated. A chosen address and its stores are passed up
 * to a parent that is held only weakly.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.AutoCompleteAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.MyStreetPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_my_street.*
import java.lang.ref.WeakReference

class MyStreetFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {

    private var autoCompleteAdapter: AutoCompleteAdapter? = null

    /**
     * Kept so that setupViews can show the spinner again if the view is rebuilt while a request is
     * still running.
     */
    var mIsLoadingVisible = false

    /**
     * Held weakly so this fragment does not keep the parent alive; if the parent is gone,
     * returnAddress does nothing.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null

    /**
     * Tells setupViews which step to redraw; each show method sets it before changing visibility.
     */
    var mStep = CurrentStep.FIRST

    var mAddress: Address? = null

    private var fromParam = ""

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments ?: Bundle()
        // Defaults to empty when the argument is missing, and an empty value makes trackEvent send
        // no "from" property.
        fromParam = arguments.getString(AddressParentFragment.fromKey, "")
        return inflater.inflate(R.layout.fragment_my_street, parent, false)
    }

    override fun setupViews() {
        first_step_container.visibility = View.VISIBLE
        address_list_container.visibility = View.GONE
        if (mIsLoadingVisible) {
            loading.visibility = View.VISIBLE
        } else {
            loading.visibility = View.GONE

        }
        // The adapter must be created before the step switch below, because showLocationList
        // dereferences it with a non-null assertion.
        autoCompleteAdapter = AutoCompleteAdapter(this)
        storeRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        storeRecyclerView.adapter = autoCompleteAdapter

        when (mStep) {
            CurrentStep.FIRST -> {
                showFirstStep()
            }
            CurrentStep.LOCATION_LIST -> {

                // Restores the list from the presenter's stored results and query instead of
                // starting a new search.
                showLocationList((getPresenter() as MyStreetPresenter).addressesOrEmpty, (getPresenter() as MyStreetPresenter).lastQueryOrEmpty)
            }
            CurrentStep.SECOND -> {
                // If no address was stored, an empty Address is passed to the second step.
                showSecondStep(mAddress ?: Address())
            }
        }

        change_street_button_first_step.setTextColor(AppSettings.default.color)
        address_button.setOnClickListener { onSubmit() }
        address_button.applyColor(AppSettings.default.color)
        // Goes back to typing: hides the list and removes any nested second-step fragment before
        // showing the first step.
        change_street_button_first_step.setOnClickListener {
            hideAddressList()
            removeSecondStep()
            showFirstStep()
        }

        address.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        onSubmit()
                        true
                    }
                    else -> false
                }
            }

        })
    }

    private fun onSubmit() {
        trackEvent("submit_street")
        (getPresenter() as MyStreetPresenter).loadAutoCompleteAddresses(address.text.toString())
    }

    /**
     * Disables the field and the button so that no second submit can start while one is loading.
     */
    override fun showLoading() {
        mIsLoadingVisible = true
        loading.visibility = View.VISIBLE
        address.isEnabled = false
        address_button.isEnabled = false
    }

    override fun hideLoading() {
        mIsLoadingVisible = false
        loading.visibility = View.GONE
        address.isEnabled = true
        address_button.isEnabled = true
    }

    fun showError(msg: String) {
        Snackbar.make(my_street_container, msg, Snackbar.LENGTH_LONG).show()
    }

    fun showResults() {
        hideFirstStep()
        removeSecondStep()
        showLocationList((getPresenter() as MyStreetPresenter).addressesOrEmpty, (getPresenter() as MyStreetPresenter).lastQueryOrEmpty)
    }

    /**
     * Forwards the address and stores unchanged to the parent, if the parent still exists.
     */
    override fun returnAddress(address: Address, stores: List<Store>?) {
        parentRef?.get()?.returnAddress(address, stores)
    }

    override fun setAddressParent(parent: AddressParentInterface) {
        parentRef = WeakReference(parent)
    }

    override fun createPresenter(): BasePresenter {
        return MyStreetPresenter()
    }

    private fun showFirstStep() {
        mStep = CurrentStep.FIRST
        first_step_container.visibility = View.VISIBLE
    }

    enum class CurrentStep {
        FIRST,
        LOCATION_LIST,
        SECOND
    }

    /**
     * The removal runs only if a fragment is attached, and commit schedules the transaction
     * instead of running it at once.
     */
    private fun removeSecondStep() {
        val fragment = childFragmentManager.findFragmentById(R.id.second_step_container)
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commit()
        }
    }

    fun trackEvent(event: String) {
        // For example, if fromParam is "menu", submit_street is tracked under "address" with
        // from=menu; if fromParam is empty, it is tracked with no extra properties.
        if (fromParam.isNotEmpty()) {
            analytics.trackEvent("address", event, mapOf("from" to fromParam))
        } else {
            analytics.trackEvent("address", event)
        }
    }

    fun hideFirstStep() {
        first_step_container.visibility = View.GONE
    }

    fun showLocationList(autoCompleteAddresses: List<Address>, typedStreet: String) {
        mStep = CurrentStep.LOCATION_LIST
        typed_street_first_step.setText(typedStreet)
        // Fails with an exception if setupViews has not yet created the adapter.
        autoCompleteAdapter!!.setAddresses(autoCompleteAddresses)
        first_step_container.visibility = View.GONE
        address_list_container.visibility = View.VISIBLE
    }

    fun hideAddressList() {
        address_list_container.visibility = View.GONE
    }

    fun showSecondStep(address: Address) {
        mStep = CurrentStep.SECOND
        mAddress = address
        first_step_container.visibility = View.GONE

        // If a second-step fragment is already attached, it is left unchanged, and only mAddress
        // and mStep are updated.
        val result = childFragmentManager.findFragmentById(R.id.second_step_container)

        if (result == null) {
            // Passes on this fragment's own arguments, so they must have been set. The placeholder
            // is assigned before the fragment is committed.
            val secondStepFragment = AddressSecondStepFragment.newInstance(requireActivity(), mAddress ?: Address(), false, arguments!!) as AddressSecondStepFragment
            secondStepFragment.placeholder = "street_select_address"
            childFragmentManager.beginTransaction()
                    .add(R.id.second_step_container, secondStepFragment)
                    .commit()
        }

    }

}
