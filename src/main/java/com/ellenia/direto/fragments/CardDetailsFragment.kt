/*
 * The card form keeps its state in CardDetailsPresenter. Each input's text watcher copies the
 * typed text into the presenter, and the presenter's currentField, counted from 1, chooses the
 * pager page, counted from 0. The camera, the billing address picker and the online checkout are
 * started for a result, and onActivityResult routes each back by request code. pendingFormData
 * links askBillingAddress to the address result, so that an order waiting for its address is sent
 * once one is picked. isLoading controls the finish button.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ellenia.direto.adapters.CardBrandsAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.CardBrandResponse
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.presenters.CardDetailsPresenter
import com.ellenia.direto.presenters.CardDetailsPresenterOnCardNumberChangedOnNextClosure1x1
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import timber.log.Timber

/**
 * New card: one field at a time (number, holder, expiry, security code) in a pager, with the card drawn
 * above it; optional scan by camera, billing address and "save card".
 */
class CardDetailsFragment : BasePresenterFragment() {

    /** colour resource of the card brand currently drawn */
    var fieldKind: Int = 0
    val animationDuration: Int = 300
    /**
     * Disabling the button stops a second send while one is in progress; with no view yet, only
     * the flag changes.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            view?.findViewById<View>(R.id.finishOrder)?.isEnabled = !value
        }

    /**
     * The order waiting for a billing address; it is used once, in the picker's result, and then
     * cleared.
     */
    private var pendingFormData: OnlinePaymentFormData? = null
    /**
     * One input per page, with index 0 for the number, 1 for the holder, 2 for the expiry and 3
     * for the security code. They are made lazily and kept when the pager drops a page, so the
     * typed text survives.
     */
    private val inputs = arrayOfNulls<EditText>(4)

    /**
     * The cast holds because createPresenter returns a CardDetailsPresenter.
     */
    val cardPresenter: CardDetailsPresenter get() = presenter as CardDetailsPresenter

    override fun createPresenter(): BasePresenter = CardDetailsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_card_details, container, false)

    override fun setupToolbar() {
        // requireView and !! throw if the view or the toolbar is missing.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setBackgroundColor(AppSettings.default.color)
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { baseActivity.onBackPressed() }
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
    }

    override fun setupViews() {
        val root = requireView()
        val pager = root.findViewById<ViewPager>(R.id.viewpager)!!
        pager.adapter = FieldsAdapter()

        // Next goes through the presenter first, while back is handled here without it.
        root.findViewById<FloatingActionButton>(R.id.rightButton)!!.setOnClickListener { cardPresenter.onAboutToGoToNextField() }
        root.findViewById<FloatingActionButton>(R.id.leftButton)!!.setOnClickListener { moveToPreviousField() }
        root.findViewById<ImageButton>(R.id.btnPhoto)!!.setOnClickListener {
            // The scanned fields come back under RC_CAMERA in onActivityResult.
            startActivityForResult(IntentsFactory.createCameraIntent(requireContext()), RC_CAMERA)
        }
        root.findViewById<ImageButton>(R.id.securityInfo)!!.setOnClickListener {
            val info = CardSecurityInfoFragment()
            info.show(childFragmentManager, info.tag)
        }
        root.findViewById<CheckBox>(R.id.billingAddressCheckbox)!!.setOnCheckedChangeListener { _, isChecked ->
            cardPresenter.onBillingAddressCheckboxChange(isChecked)
        }
        // With null form data, picking an address from this row stores it but sends no order.
        root.findViewById<View>(R.id.billingAddress)!!.setOnClickListener { askBillingAddress(null) }
        root.findViewById<View>(R.id.finishOrder)!!.setOnClickListener { finishOrder() }
        updateButtons()
    }

    private fun finishOrder() {
        // saveCard is true only if the checkbox exists and is checked.
        cardPresenter.finishOrder(null, view?.findViewById<CheckBox>(R.id.saveCardCheckbox)?.isChecked == true)
    }

    /**
     * Builds the input for a page from its position and registers it in inputs. The number takes
     * up to 19 digits, the expiry five characters (for example 12/27) and the code four digits,
     * shown masked.
     */
    private fun createInput(position: Int): EditText {
        val input = EditText(requireContext())
        input.setSingleLine()
        when (position) {
            0 -> {
                input.hint = getString(R.string.card_number_hint)
                input.inputType = InputType.TYPE_CLASS_NUMBER
                input.filters = arrayOf(InputFilter.LengthFilter(19))
            }
            1 -> {
                input.hint = getString(R.string.cardholder_name_hint)
                input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            2 -> {
                input.hint = getString(R.string.card_expiry_hint)
                input.inputType = InputType.TYPE_CLASS_DATETIME
                input.filters = arrayOf(InputFilter.LengthFilter(5))
            }
            else -> {
                input.hint = getString(R.string.card_cvv)
                input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                input.filters = arrayOf(InputFilter.LengthFilter(4))
            }
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                clearFieldError()
                when (position) {
                    // Spaces are removed before the number is stored and looked up, so "4111 1111
                    // 1111 1111" is stored as "4111111111111111" and looked up by "411111".
                    0 -> lookUpBrand(text.replace(" ", "").also { cardPresenter.cardNumber = it })
                    1 -> cardPresenter.cardHolderName = text
                    2 -> cardPresenter.cardExpiry = text
                }
                // The security code goes only to onCardCvvChanged; the other three fields redraw
                // the card from the presenter's values.
                if (position == 3) cardPresenter.onCardCvvChanged(text) else cardPresenter.updateViewWithCardDetails()
            }
        })
        // Later calls for this position reuse this input instead of making a new one.
        inputs[position] = input
        return input
    }

    /**
     * The last six-digit prefix sent for lookup, kept so that further typing does not repeat the
     * request.
     */
    private var brandBin: String? = null

    // The card's brand, from its first six digits, drawn on the card
    private fun lookUpBrand(number: String) {
        // Returns when fewer than six digits are typed or the prefix is unchanged; typing a
        // seventh digit after "411111" sends nothing. The prefix is recorded before the store
        // check, so with no encoded store it is not tried again.
        val bin = number.take(6).takeIf { it.length == 6 && it != brandBin } ?: return
        brandBin = bin
        val storeEncoded = AppSettings.default.storeEncoded ?: return
        // A found brand is handed to the presenter's view closure; a failure is only logged, and
        // the drawing stays as it was.
        cardPresenter.webservices.cardBrand(AppSettings.default.brand, storeEncoded, bin)
                .compose(DefaultSchedulers.applySchedulers())
                .subscribe({ cardPresenter.withView(CardDetailsPresenterOnCardNumberChangedOnNextClosure1x1(it)) }, { Timber.w(it, "No brand for %s", bin) })
    }

    private inner class FieldsAdapter : PagerAdapter() {
        override fun getCount(): Int = 4
        /**
         * Each page object is its EditText itself, so identity is the test.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view === item
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A view can have only one parent, so a reused input is detached from its old
            // container before addView, which would otherwise throw.
            val input = inputs[position] ?: createInput(position)
            (input.parent as? ViewGroup)?.removeView(input)
            container.addView(input)
            return input
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The input is kept in inputs, so the page can be rebuilt with its text.
            container.removeView(item as View)
        }
    }

    private fun pager(): ViewPager? = view?.findViewById(R.id.viewpager)

    private fun updateButtons() {
        val field = cardPresenter.currentField
        // The back button shows from field 2 on; INVISIBLE keeps its space so the layout does not
        // shift.
        view?.findViewById<View>(R.id.leftButton)?.visibility = if (field > 1) View.VISIBLE else View.INVISIBLE
    }

    fun requestFocusForNextField() {
        // Field numbers start at 1, so field 3 focuses inputs[2], the expiry; a currentField
        // outside 1..4 would throw ArrayIndexOutOfBoundsException.
        inputs[cardPresenter.currentField - 1]?.requestFocus()
    }

    fun moveToNextField() {
        clearFieldError()
        // Next on the last field (4) submits instead of moving.
        if (cardPresenter.currentField >= 4) {
            activity.hideKeyboard()
            finishOrder()
            return
        }
        // The field is counted from 1 and the page from 0, so field 2 shows page 1.
        cardPresenter.currentField++
        pager()?.currentItem = cardPresenter.currentField - 1
        requestFocusForNextField()
        updateButtons()
    }

    private fun moveToPreviousField() {
        clearFieldError()
        // On the first field, back does nothing.
        if (cardPresenter.currentField <= 1) return
        cardPresenter.currentField--
        pager()?.currentItem = cardPresenter.currentField - 1
        requestFocusForNextField()
        updateButtons()
    }

    fun showFieldError(message: String, isBrandError: Boolean = false) {
        val errorView = view?.findViewById<TextView>(R.id.fieldError) ?: return
        errorView.text = message
        errorView.visibility = View.VISIBLE
        // For a brand error the number is selected, so the next typing replaces it.
        if (isBrandError) inputs[0]?.selectAll()
    }

    fun clearFieldError() {
        view?.findViewById<TextView>(R.id.fieldError)?.visibility = View.GONE
    }

    fun showInvalidCardNumberError() {
        showFieldError(getString(R.string.invalid_card_number))
    }

    fun showInvalidRangeError() {
        showFieldError(getString(R.string.invalid_field))
    }

    fun clearCvvError() {
        clearFieldError()
    }

    /** A scanned field was put in the hidden form: copy it to its input, which passes it to the presenter */
    private fun copyScannedField(position: Int, formFieldId: Int) {
        // The value comes from the scan form's field; if that field is absent nothing is copied.
        // setText fires the text watcher, so the value reaches the presenter as if typed.
        val value = view?.findViewById<EditText>(formFieldId)?.text?.toString() ?: return
        (inputs[position] ?: createInput(position)).setText(value)
    }

    fun onNumberFilled() {
        copyScannedField(0, R.id.credit_card_number)
    }

    fun onHolderFilled() {
        copyScannedField(1, R.id.credit_card_holder_name)
    }

    fun onExpiryFilled() {
        copyScannedField(2, R.id.credit_card_expiration)
    }

    fun onCvvFilled() {
        copyScannedField(3, R.id.credit_card_security_code)
    }

    /** Every field has a value: the order can be sent */
    fun onCardDetailsFilled() {
        // Re-enables the finish button.
        isLoading = false
    }

    fun clearBillingAddress() {
        view?.findViewById<TextView>(R.id.billingAddressTitle)?.visibility = View.GONE
        // Hides the old address and opens the picker with no order waiting.
        askBillingAddress(null)
    }

    fun showBillingAddressError(address: String?) {
        val title = view?.findViewById<TextView>(R.id.billingAddressTitle) ?: return
        // With no address, the prompt to choose one is shown instead.
        title.text = address ?: getString(R.string.choose_billing_address)
        title.visibility = View.VISIBLE
    }

    fun showAcceptedBrands(brands: List<CardBrandResponse.Data>?) {
        val button = view?.findViewById<View>(R.id.acceptedBrands) ?: return
        // With no brands, the button is hidden.
        if (brands.isNullOrEmpty()) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            // The list and dialog are built anew on each tap.
            val list = RecyclerView(requireContext())
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = CardBrandsAdapter(brands)
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.accepted_card_brands)
                    .setView(list)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
    }

    fun showSaveCardOption(visible: Boolean) {
        view?.findViewById<View>(R.id.saveCardCheckbox)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Opens the address picker for the billing address; [formData] is sent once it is chosen */
    fun askBillingAddress(formData: OnlinePaymentFormData?) {
        // Each call replaces the waiting order; null drops any order waiting from an earlier call.
        pendingFormData = formData
        startActivityForResult(IntentsFactory.createBillingAddressIntent(requireContext()), RC_BILLING_ADDRESS)
    }

    fun startOnlineCheckout(paymentOrder: PaymentOrder) {
        // Clears the loading state before the checkout screen opens.
        isLoading = false
        startActivityForResult(IntentsFactory.createOnlineCheckoutIntent(requireContext(), paymentOrder), RC_CHECKOUT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_CAMERA -> {
                @Suppress("UNCHECKED_CAST")
                val fields = data?.getSerializableExtra(CameraFragment.RESULT_FIELDS) as? Map<String, String>
                if (resultCode == Activity.RESULT_OK && fields != null) cardPresenter.fillCardDetails(fields)
            }
            RC_BILLING_ADDRESS -> {
                // A cancelled pick returns here, and any waiting order stays waiting.
                val address = data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey) ?: return
                cardPresenter.setBillingAddress(address)
                showBillingAddressError(address.formatted())
                val formData = pendingFormData ?: return
                // Cleared before sending, so a later address result cannot send the same order
                // twice.
                pendingFormData = null
                // The address is set on both the form and its card.
                formData.billingAddress = address
                formData.card.billingAddress = address
                // Save card comes from the waiting form data, not from the checkbox.
                cardPresenter.finishOrder(formData, formData.saveCard)
            }
            // Only a successful checkout closes the screen, with RESULT_OK for the caller; any
            // other result keeps the form open.
            RC_CHECKOUT -> if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    companion object {
        /**
         * These codes are distinct within this fragment; CardSelectedFragment uses the same
         * numbers for its own requests.
         */
        private const val RC_CAMERA = 5
        private const val RC_BILLING_ADDRESS = 4
        private const val RC_CHECKOUT = 6
    }
}
