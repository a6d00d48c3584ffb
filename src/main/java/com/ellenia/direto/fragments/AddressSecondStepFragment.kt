/*
 * Shows the second step of an address form: it reads an Address and display flags from the
 * fragment arguments, fills the text fields and shows either a full form, where street and
 * neighborhood are editable, or a compact one with only number and complement. Confirming copies
 * the edited fields into mAddress and hands it to AddressSecondStepPresenter. sendAddress and
 * notifyParent pass a result, and showMessage passes messages, to the parent found by
 * getSecondStepParent. mAddress is the shared state and must be non-null before setupViews or
 * saveAddressForm runs, because both dereference it with !!.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.showKeyboard
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.AddressSecondStepParent
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.NoOpsAddressSecondStepParent
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.kandoSushi.R
import com.google.android.gms.maps.MapsInitializer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import rx.Observable

import timber.log.Timber

class AddressSecondStepFragment : BasePresenterFragment() {

    /**
     * Address being edited; saveAddressForm replaces it with an edited copy, so later reads see
     * the user's input.
     */
    @JvmField
    var mAddress: Address? = null
    /**
     * Chooses the full or compact layout; setupViews may switch it to true but never back to
     * false.
     */
    @JvmField
    var mShowCompleteForm: Boolean = false
    /**
     * Origin tag for analytics; an empty value means events are sent without a "from" property.
     */
    @JvmField
    var fromParam: String = String()
    var placeholder = ""

    /**
     * Looks up parentFragment on every call, so a fragment that is not attached to a suitable
     * parent still works, with its calls dropped and an error logged with a stack trace.
     */
    fun getSecondStepParent(): AddressSecondStepParent {
        return if (parentFragment is AddressSecondStepParent) {
            parentFragment as AddressSecondStepParent
        } else {
            // Falls back to a parent that ignores every call
            Timber.e(Throwable(), "Not instance of AddressSecondStepParent")
            NoOpsAddressSecondStepParent()
        }
    }

    /**
     * Missing arguments are treated as an empty Bundle, which gives a null address,
     * show_complete_form false and an empty fromParam.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments ?: Bundle()

        // An address already assigned to the field wins over the one in the arguments.
        if (mAddress == null) mAddress = arguments.getParcelable("address")
        mShowCompleteForm = arguments.getBoolean("show_complete_form")
        fromParam = arguments.getString(AddressParentFragment.fromKey, "")

        return inflater.inflate(R.layout.fragment_address_second_step, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AddressSecondStepPresenter()
    }

    /**
     * Fills the fields from mAddress. The form is forced into full mode when firstNonEmpty over
     * the street comes back empty, because the compact layout gives no way to type a street. The
     * header text is firstNonEmpty over zip code, street, neighborhood and city, in that order.
     */
    override fun setupViews() {
        requireView().findViewById<AppCompatButton>(R.id.change_zip_button).setTextColor(AppSettings.default.color)
        val address = mAddress
        mShowCompleteForm = mShowCompleteForm ||
                TextHelper.firstNonEmpty(address!!.street).isEmpty()

        (requireView().findViewById<DeliveryTextView>(R.id.typed_zip_code)).text =
                TextHelper.firstNonEmpty(address!!.zipCode, address.street, address.neighborhood, address.city)

        (requireView().findViewById<DeliveryTextView>(R.id.typed_city)).text = address.city
        (requireView().findViewById<TextInputEditText>(R.id.neighborhood)).setText(address.neighborhood)
        (requireView().findViewById<TextInputEditText>(R.id.street)).setText(address.street)
        (requireView().findViewById<TextInputEditText>(R.id.number)).setText(address.number)
        (requireView().findViewById<TextInputEditText>(R.id.complement)).setText(address.complement)

        // Full mode shows the street and neighborhood inputs, puts the city in the typed_street
        // label, hides typed_city and starts on the street field; compact mode hides both inputs,
        // labels street and city, and starts on the number field.
        if (mShowCompleteForm) {
            (requireView().findViewById<TextInputLayout>(R.id.neighborhood_wrapper)).visibility = View.VISIBLE
            (requireView().findViewById<TextInputLayout>(R.id.street_wrapper)).visibility = View.VISIBLE
            (requireView().findViewById<DeliveryTextView>(R.id.typed_street)).visibility = View.VISIBLE
            (requireView().findViewById<DeliveryTextView>(R.id.typed_street)).text = address.city
            (requireView().findViewById<DeliveryTextView>(R.id.typed_city)).visibility = View.GONE

            // Initializes the Maps SDK ahead of the map screen
            Observable.just(true)
                .doOnNext { MapsInitializer.initialize(DeliveryApplication.getInstance()) }
                .compose<Any>(DefaultSchedulers.applySchedulers())
                .subscribe()

            (requireView().findViewById<TextInputEditText>(R.id.number)).nextFocusForwardId = (requireView().findViewById<TextInputEditText>(R.id.neighborhood)).id
            (requireView().findViewById<TextInputEditText>(R.id.street)).requestFocus()
            // Opens the soft keyboard on the focused street field so the user can type at once.
            activity?.showKeyboard((requireView().findViewById<TextInputEditText>(R.id.street)))
        } else {
            (requireView().findViewById<TextInputLayout>(R.id.neighborhood_wrapper)).visibility = View.GONE
            (requireView().findViewById<TextInputLayout>(R.id.street_wrapper)).visibility = View.GONE
            (requireView().findViewById<DeliveryTextView>(R.id.typed_street)).text = address.street
            (requireView().findViewById<DeliveryTextView>(R.id.typed_street)).visibility = View.VISIBLE
            (requireView().findViewById<DeliveryTextView>(R.id.typed_city)).text = address.city
            (requireView().findViewById<DeliveryTextView>(R.id.typed_city)).visibility = View.VISIBLE
            (requireView().findViewById<TextInputEditText>(R.id.number)).requestFocus()
            // Compact mode opens the keyboard on the number field, the first one the user can edit
            // there.
            activity?.showKeyboard((requireView().findViewById<TextInputEditText>(R.id.number)))
        }

        (requireView().findViewById<AppCompatButton>(R.id.confirm_address_button)).setOnClickListener { saveAddressForm() }
        (requireView().findViewById<AppCompatButton>(R.id.change_zip_button)).setOnClickListener { getSecondStepParent().selectZipCodeTab() }
        (requireView().findViewById<TextInputEditText>(R.id.complement)).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The Done action on the complement field submits the form like the confirm
                // button.
                saveAddressForm()
                // Returning true consumes the action, so the default IME handling does not also
                // run.
                true
            } else {
                // Any other action is left to the default handling.
                false
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.change_zip_button).setTextColor(AppSettings.default.color)
        // Tints the confirm button with the configured app color.
        requireView().findViewById<AppCompatButton>(R.id.confirm_address_button).applyColor(AppSettings.default.color)
    }

    fun disableForm() {
        // Tells the parent onViewShown, then disables the four inputs and the confirm button;
        // enableForm mirrors this with onViewHidden and re-enables them.
        getSecondStepParent().onViewShown()
        (requireView().findViewById<TextInputEditText>(R.id.number)).isEnabled = false
        (requireView().findViewById<TextInputEditText>(R.id.complement)).isEnabled = false
        (requireView().findViewById<TextInputEditText>(R.id.neighborhood)).isEnabled = false
        (requireView().findViewById<TextInputEditText>(R.id.street)).isEnabled = false
        (requireView().findViewById<AppCompatButton>(R.id.confirm_address_button)).isEnabled = false
    }

    fun enableForm() {
        getSecondStepParent().onViewHidden()
        (requireView().findViewById<TextInputEditText>(R.id.number)).isEnabled = true
        (requireView().findViewById<TextInputEditText>(R.id.complement)).isEnabled = true
        (requireView().findViewById<TextInputEditText>(R.id.neighborhood)).isEnabled = true
        (requireView().findViewById<TextInputEditText>(R.id.street)).isEnabled = true
        (requireView().findViewById<AppCompatButton>(R.id.confirm_address_button)).isEnabled = true
    }

    /**
     * Messages are shown by the parent rather than by this fragment.
     */
    override fun showMessage(message: String) {
        getSecondStepParent().showMessage(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to request code 2 with data is handled; any other result is
        // ignored.
        if (Activity.RESULT_OK != resultCode || requestCode != 2 || data == null) {
            return
        }

        // A reply without an "address" extra is dropped; otherwise it is resubmitted with the
        // extra flag set to true.
        val address = data.getParcelableExtra<Address?>("address") ?: return
        (presenter as AddressSecondStepPresenter).submitAddress(address, true)
    }

    fun sendAddress(address: Address) {
        // Hands the address on with no store list.
        notifyParent(address, null)
    }

    fun notifyParent(address: Address, stores: MutableList<Store?>?) {
        getSecondStepParent().returnAddress(address, stores)
    }

    fun sendTrackingEvent(event: String) {
        // Events go under the "address" category; with fromParam "cart", an event also carries the
        // property from=cart.
        if (fromParam.isNotEmpty()) {
            analytics.trackEvent("address", event, mapOf("from" to fromParam))
        } else {
            analytics.trackEvent("address", event)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hidden inputs still hold the values setupViews gave them, so in compact mode the street and
     * neighborhood keep their original values.
     */
    private fun saveAddressForm() {
        val address = mAddress!!
        mAddress = address.copy(
            street = requireView().findViewById<TextInputEditText>(R.id.street).text.toString(),
            number = requireView().findViewById<TextInputEditText>(R.id.number).text.toString(),
            complement = requireView().findViewById<TextInputEditText>(R.id.complement).text.toString(),
            neighborhood = requireView().findViewById<TextInputEditText>(R.id.neighborhood).text.toString()
        )

        val context = DeliveryApplication.getInstance()
        // The Play Services check only decides whether a warning is logged; the address is
        // submitted in both cases.
        val isPlayAvailable = context.isPlayServicesAvailable();

        if (mShowCompleteForm && !isPlayAvailable) {
            Timber.w(
                Throwable(), "Not showing Map screen because Google Play Services is not available"
            )
        }

        (presenter as AddressSecondStepPresenter).submitAddress(mAddress!!)
    }

    companion object {
        /**
         * The caller's bundle is changed in place and becomes the arguments, so extras already in
         * it, such as the from key, reach onCreateView next to "address" and "show_complete_form".
         */
        fun newInstance(context: Context, address: Address?, showCompleteForm: Boolean, bundle: Bundle): Fragment {
            bundle.putParcelable("address", address)
            bundle.putBoolean("show_complete_form", showCompleteForm)
            val fragment: Fragment = Fragment.instantiate(
                context, AddressSecondStepFragment::class.java.name, bundle
            )
            return fragment
        }
    }
}
