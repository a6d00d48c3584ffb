/*
 * Drives the screen where a saved card is confirmed for online payment. onCreate starts observers
 * for the basic store, the saved address for the stored store id and the payment data map, and
 * hands each result to the view through closures. It also records a tracking event. selectedCard
 * is lateinit and must be assigned before setBillingAddress, onBillingAddressCheckboxChange,
 * validateCard or the address observer touch it. validateCard checks the expiry and then calls
 * finishOrder, which routes to one of two view closures depending on whether the billing address
 * is valid.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.Observer
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.fragments.CardSelectedFragment
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import java.util.Calendar

class CardSelectedPresenter : SimplePresenter<CardSelectedFragment>() {

    /**
     * This holds the address loaded for the store; it is restored onto the card when the billing
     * checkbox is unchecked.
     */
    internal var savedAddress: Address? = null
    lateinit var selectedCard: Card
    @JvmField
    var billingAddress: Address? = null
    /**
     * When this is false, the address closure shows the "do not use last address" wording on the
     * checkbox.
     */
    var useLastAddress = true
    val component: PaymentPresenterComponent by lazy {
        PaymentPresenterComponent()
    }
    internal val storeRepository: StoreRepository by lazy { StoreRepository() }
    private val addressRepository: AddressRepository by lazy { AddressRepository() }
    private val appPreferences: AppPreferences by lazy { AppPreferences.instance }
    private val basicStoreLiveData by lazy {
        storeRepository
            .findBasicStore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CachedLiveData(basicStoreLiveData).observe(this, Observer {
            it?.let { withView(CardSelectedPresenterOnCreateClosure1x1(it)) }
        })
        // The address lookup uses the store_id saved in preferences, not the id of the observed
        // basic store.
        val id = appPreferences.getLong("store_id")
        addressRepository.getAddress(id).observe(this, CardSelectedPresenterOnCreateClosure2(this))
        component.getDataMap().observe(this,
            Observer { it: Map<String, Any?>? -> withView(CardSelectedPresenterOnCreateClosure3x1(it)) })
        component.trackEvent("select_online_payment")
    }

    fun setBillingAddress(address: Address?) {
        selectedCard.billingAddress = address
    }

    fun onBillingAddressCheckboxChange(checked: Boolean) {
        if (checked) {
            // When the box is checked, the view clears the billing address. When it is unchecked,
            // the saved address goes back on the card and its label is shown, or null if there is
            // no saved address.
            withView(ClearBillingAddressUpdate)
        } else {
            selectedCard.billingAddress = savedAddress
            withView { view: CardSelectedFragment -> view.showBillingAddress(savedAddress?.label()) }
        }
    }

    fun validateCard() {
        // A missing year or month becomes 0. A null expiryYear therefore fails the year check, and
        // the card is reported as expired.
        val expiryYear: Int = selectedCard.expiryYear ?: 0
        val expiryMonth: Int = selectedCard.expiryMonth ?: 0
        // The card is valid when the current year is before expiryYear, or when the years are
        // equal and the Calendar.MONTH value is at most expiryMonth. Calendar.MONTH counts from 0
        // for January.
        val valid =
            Calendar.getInstance().get(Calendar.YEAR) <= expiryYear && (Calendar.getInstance().get(
                Calendar.YEAR
            ) != expiryYear || Calendar.getInstance()
                .get(Calendar.MONTH) <= expiryMonth)
        if (valid) {
            finishOrder(selectedCard)
        } else {
            val errorText: String = app.resources.getString(com.ellenia.kandoSushi.R.string.expired_expiry_date)
            val content: CharSequence = SpannableString(errorText)
            withView(CardSelectedPresenterShowErrorClosure(content))
            // The error text is shown first, and then validateCardUpdate is applied to the view.
            withView(validateCardUpdate)
        }
    }

    fun finishOrder(card: Card) {
        val billingAddress = card.billingAddress
        // A card with no billing address counts as valid, and only a present address is checked
        // with isValid.
        val valid = billingAddress?.isValid() ?: true
        val payment = PaymentOrder()
        payment.card = card
        payment.type = 1
        payment.voucher = null
        payment.paymentMethod = "online"
        val formData = OnlinePaymentFormData(card, true, null)
        if (valid) {
            withView(CardSelectedPresenterFinishOrderClosure(formData))
        } else {
            // The card's address is copied to the presenter before the view gets the payment
            // order.
            this.billingAddress = card.billingAddress
            withView(CardSelectedPresenterFinishOrderClosure2(payment))
        }
    }

}
