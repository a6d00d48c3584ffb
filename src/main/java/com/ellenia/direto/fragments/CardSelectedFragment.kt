/*
 * Takes the saved card from the fragment's arguments or, failing that, from the activity's intent,
 * and closes the screen when neither has one. The card is drawn with bindViewWithCard and handed
 * to CardSelectedPresenter, and the pay button clears the error, shows loading and asks the
 * presenter to validate. The public methods update the total, the address, the error and the
 * loading state, or open the address picker or the checkout for a result. A successful checkout
 * ends the activity with RESULT_OK.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.bindViewWithCard
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.presenters.CardSelectedPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R

/** Pay with a saved card: the card, the total, the billing address, then the online checkout. */
class CardSelectedFragment : BasePresenterFragment() {

    override fun createPresenter(): BasePresenter = CardSelectedPresenter()

    /**
     * Narrows the presenter's type; the cast holds because createPresenter returns a
     * CardSelectedPresenter.
     */
    override fun getPresenter(): CardSelectedPresenter = super.getPresenter() as CardSelectedPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_card_selected, container, false)

    override fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setBackgroundColor(AppSettings.default.color)
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { baseActivity.onBackPressed() }
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
    }

    override fun setupViews() {
        val root = requireView()
        // Looked up under "card", first in the arguments and then in the activity's intent.
        val card = arguments?.getParcelable<Card>("card") ?: activity?.intent?.getParcelableExtra("card")
        if (card == null) {
            activity?.finish()
            return
        }
        // The presenter needs the card before validateCard can run.
        getPresenter().selectedCard = card
        // bindViewWithCard() returns a function, which is applied here to the card and its preview
        // view.
        bindViewWithCard().invoke(card, root.findViewById(R.id.selectedCardPreview)!!)

        root.findViewById<CheckBox>(R.id.billingAddressCheckbox)!!.setOnCheckedChangeListener { _, isChecked ->
            getPresenter().useLastAddress = !isChecked
            getPresenter().onBillingAddressCheckboxChange(isChecked)
        }
        val payButton = root.findViewById<Button>(R.id.selectedCardPay)!!
        payButton.text = getString(R.string.use_this_card)
        payButton.setBackgroundColor(AppSettings.default.color)
        payButton.setOnClickListener {
            showError(null)
            setLoading(true)
            getPresenter().validateCard()
        }
    }

    fun showTotal(total: Double?) {
        // A null total clears the text.
        view?.findViewById<TextView>(R.id.selectedCardTotal)?.text = total?.formatCurrency()
    }

    fun showBillingAddress(label: String?) {
        val title = view?.findViewById<TextView>(R.id.billingAddressTitle) ?: return
        title.text = label
        // A null or empty label hides the title.
        title.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Another billing address was asked for: pick it */
    fun clearBillingAddress() {
        showBillingAddress(null)
        askBillingAddress()
    }

    fun showError(message: CharSequence?) {
        val error = view?.findViewById<TextView>(R.id.selectedCardError) ?: return
        error.text = message
        error.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setLoading(isLoading: Boolean) {
        view?.findViewById<View>(R.id.selectedCardLoading)?.visibility = if (isLoading) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.selectedCardPay)?.isEnabled = !isLoading
    }

    fun askBillingAddress() {
        // Loading is cleared before the picker opens.
        setLoading(false)
        startActivityForResult(IntentsFactory.createBillingAddressIntent(requireContext()), RC_BILLING_ADDRESS)
    }

    fun startOnlineCheckout(formData: OnlinePaymentFormData) {
        setLoading(false)
        // The address prefers the form's billing address and falls back to the card's own;
        // saveCard becomes 1 or 0.
        val order = PaymentOrder(
                paymentMethod = "online",
                card = formData.card,
                address = formData.billingAddress ?: formData.card.billingAddress,
                saveCard = if (formData.saveCard) 1 else 0,
                type = 1
        )
        startActivityForResult(IntentsFactory.createOnlineCheckoutIntent(requireContext(), order), RC_CHECKOUT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_BILLING_ADDRESS -> {
                // A cancelled picker returns no address, so nothing changes.
                val address = data?.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey) ?: return
                getPresenter().setBillingAddress(address)
                showBillingAddress(address.label())
            }
            // Any result other than RESULT_OK keeps this screen open.
            RC_CHECKOUT -> if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    companion object {
        /**
         * Distinct within this fragment; CardDetailsFragment uses the same numbers for its own
         * requests.
         */
        private const val RC_BILLING_ADDRESS = 4
        private const val RC_CHECKOUT = 6
    }
}
