/*
 * Runs a two-step address entry screen. The first step reads a zip code and passes it to
 * ZipCodePresenter, and the second step embeds an AddressSecondStepFragment in a child container.
 * The current step, the address, the complete-form flag and the loading flag are kept in fields,
 * so setupViews can restore the same step and spinner state when the view is rebuilt. showLoading
 * and hideLoading lock and unlock the inputs while a search runs. returnAddress forwards an
 * address and its stores to a parent registered through setAddressParent; if no parent has been
 * registered, the call does nothing.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.core.BuildTypeConfig
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.ZipCodePresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_zip_code.*
import java.lang.ref.WeakReference

class ZipCodeFragment : BasePresenterFragment(), AddressInterface, AddressSecondStepParent {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Held weakly so this fragment does not keep the parent alive; it stays null until
     * setAddressParent is called.
     */
    private var parentRef: WeakReference<AddressParentInterface>? = null
    /**
     * Origin tag for analytics; when it is empty, events are sent without a "from" parameter.
     */
    private var from: String = ""
    private var mStep = CurrentStep.FIRST
    private var mShowCompleteForm = false
    private var mAddress: Address? = null
    private var mIsLoadingVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bundle = arguments ?: Bundle()
        // Falls back to an empty string when there are no arguments or the key is absent.
        from = bundle.getString(AddressParentFragment.fromKey, "")

        return inflater.inflate(R.layout.fragment_zip_code, container, false)
    }
    
    override fun createPresenter() = ZipCodePresenter()

    override fun setupViews()
    {
        // Rebuilds whichever step was last shown, because the step fields outlive the view.
        when (mStep) {
            CurrentStep.FIRST -> showFirstStep()
            CurrentStep.SECOND -> {
                // Uses a blank Address if no address was stored before the view was rebuilt.
                showSecondStep(mAddress ?: Address(), mShowCompleteForm)
            }
        }

        if (mIsLoadingVisible) {
            loading.visibility = View.VISIBLE
        }
        else {
            loading.visibility = View.GONE
        }


        zip_button.setOnClickListener {
            submitZip()
        }

        zip_button.applyColor(AppSettings.default.color)

        dunno_zip_button.setOnClickListener {
            openZipSearch()
        }

        // Only the keyboard's Done action submits; returning false for other actions leaves them
        // to the default handling.
        zip.setOnEditorActionListener { _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    submitZip()
                    true
                }
                else -> false
            }
        }
    }

    private fun trackEvent(action: String) {
        if (from.isNotEmpty()) {
            analytics.trackEvent("address", action, mapOf("from" to from))
        } else {
            analytics.trackEvent("address", action)
        }
    }

    override fun showLoading()
    {
        mIsLoadingVisible = true
        loading.visibility = View.VISIBLE
        zip_button.isEnabled = false
        dunno_zip_button.isEnabled = false
        zip.isEnabled = false
    }

    override fun hideLoading()
    {
        mIsLoadingVisible = false
        loading.visibility = View.GONE
        zip_button.isEnabled = true
        dunno_zip_button.isEnabled = true
        zip.isEnabled = true
    }

    override fun showMessage(message: String)
    {
        Snackbar.make(container, message, Snackbar.LENGTH_LONG).show()
    }


    /**
     * Sends the field text exactly as typed; the presenter decides whether it is a valid zip.
     */
    private fun submitZip()
    {
        trackEvent("submit_zip")
        (getPresenter() as ZipCodePresenter).onSearchZip(zip.text.toString())
    }

    private fun openZipSearch()
    {
        trackEvent("find_zip")
        val uri = Uri.parse(BuildTypeConfig.getZipSearchUrl())

        startActivity(IntentsFactory.createViewIntent(Intent.ACTION_VIEW, uri))
    }

    enum class CurrentStep {
        FIRST,
        SECOND
    }

    fun showFirstStep() {
        mStep = CurrentStep.FIRST

        first_step_container.visibility = View.VISIBLE

        val secondStep = childFragmentManager.findFragmentById(com.ellenia.direto.R.id.second_step_container)

        // Removes the embedded second step so that going back to the first step leaves no stale
        // child fragment.
        if (secondStep != null) {
            childFragmentManager.beginTransaction().remove(secondStep).commit()
        }
    }

    fun showSecondStep(address: Address, showCompleteForm: Boolean) {
        mStep = CurrentStep.SECOND
        mShowCompleteForm = showCompleteForm
        mAddress = address

        first_step_container.visibility = View.GONE

        val secondStep = childFragmentManager.findFragmentById(com.ellenia.direto.R.id.second_step_container)

        // Adds the child only when none exists, so repeated calls such as the one from setupViews
        // do not stack copies. An existing child is not updated with the new address or flag.
        if (secondStep == null) {
            // arguments!! throws if this fragment was created without arguments.
            val fragment = AddressSecondStepFragment.newInstance(requireContext(), mAddress ?: Address(), mShowCompleteForm, arguments!!) as AddressSecondStepFragment
            fragment.placeholder = "zip_select_address"

            childFragmentManager.beginTransaction()
                .add(com.ellenia.direto.R.id.second_step_container, fragment)
                .commit()
        }
    }

    /**
     * Shows the message on the input's wrapper rather than in a snackbar.
     */
    fun showZipError(message: String) {
        zip_wrapper.error = message
    }

    override fun returnAddress(address: Address, stores: List<Store>?)
    {
        parentRef?.get()?.returnAddress(address, stores)
    }

    override fun setAddressParent(api: AddressParentInterface) {
        parentRef = WeakReference(api)
    }
}
