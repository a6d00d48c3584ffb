/*
 * Presenter for the card-entry screen: it keeps the four typed card fields, checks each one by its
 * index (1 number, 2 holder, 3 expiry, 4 CVV) and moves the fragment to the next field when a
 * check passes. Once all four fields are filled, it copies them into the fragment's hidden form
 * and posts it. In onCreate it loads the store and address, asks the web service whether the card
 * brand is accepted, and observes the card brands from the component. finishOrder then reads the
 * address once and either hands form data back to the view or builds a PaymentOrder.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatMasked
import com.ellenia.direto.fragments.CardDetailsFragment
import com.ellenia.direto.fragments.CardDetailsFragmentUpdateWithCardDetailsClosure2
import com.ellenia.direto.model.Card
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.OnlinePaymentFormData
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.CachedLiveData
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_card_details.*
import kotlinx.android.synthetic.main.fragment_card_details.view.*
import rx.Subscription

class CardDetailsPresenter : SimplePresenter<CardDetailsFragment>() {

    private val appPreferences by lazy { AppPreferences.instance }
    private val addressRepository by lazy { AddressRepository() }
    val component by lazy { PaymentPresenterComponent() }
    val webservices = DeliveryApplication.getInstance().webservices

    private val storeRepository by lazy { StoreRepository() }
    /**
     * Stays 0 until onCreate reads "store_id" from preferences; the address lookups in onCreate
     * and finishOrder use it.
     */
    private var storeId: Long = 0

    /**
     * Keyed by AppSettings.default.storeId, not by the storeId field read from preferences.
     */
    private val storeLiveData by lazy { storeRepository.getStore(AppSettings.default.storeId) }

    lateinit var subscription: Subscription

    /**
     * Stays null until the brand web call answers. verifyField advances past the card number only
     * on true, so null or false both show the "brand not accepted" error.
     */
    internal var cardBrandAccepted: Boolean? = null

    /**
     * A number starting with one of these is moved on from the CVV as soon as 3 digits are typed.
     * Other numbers may need a 4-digit CVV, so they are not moved on automatically.
     */
    private val cardBrandPrefixes = listOf("51", "55", "4")
    /**
     * Keeps the 3-digit auto-advance from firing again on every later CVV change. It is reset when
     * deletion leaves the value invalid.
     */
    private var brandChecked = false

    internal var lastAddress: Address? = null

    var sameAsBillingAddress = true

    /**
     * Spaces are removed before counting, so "4111 1111 1111 1111" gives 16 characters and passes.
     */
    private val cardNumberValidation = { number: String -> number.replace(" ", "").length == 16 }
    private val cardHolderNameValidation = { name: String -> name.isNotBlank() }
    private val cardCvvValidation = { cvv: String -> cvv.length == 3 || cvv.length == 4 }
    /**
     * Returns [monthValid, yearValid] for masked input such as "05/24": month 5 is in 1..12 and
     * year 24 is at least 17, so both are true. Underscores are stripped before the length check,
     * so "__" fails with length 0, and the && stops toInt from running on it.
     */
    private val cardExpiryValidation = { date: String ->
        val splitDate = date.split('/')
        var isMonthValid = false
        var isYearValid = false

        if (splitDate.size == 2) {
            val month = splitDate[0]
            val year = splitDate[1]
            isMonthValid = month.replace("_", "").length == 2 && month.toInt() in 1..12
            isYearValid = year.replace("_", "").length == 2 && year.toInt() >= 17
        }

        booleanArrayOf(isMonthValid, isYearValid)
    }

    /**
     * Only holder and CVV appear here. verifyField treats any field with no entry (a null result)
     * as valid.
     */
    private val fieldValidators = mapOf(
            2 to cardHolderNameValidation,
            4 to cardCvvValidation
    )

    /**
     * 1-based index matching getCurrentFieldValue. Any other value reads as "".
     */
    var currentField = 1

    var cardNumber: String = ""
    var cardHolderName: String = ""
    var cardExpiry: String = ""
    var cardCvv: String = ""

    var address: Address? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        storeId = appPreferences.getLong("store_id")

        CachedLiveData(storeLiveData).observe(this, Observer<Store> { store ->
            withView(CardDetailsPresenterOnCreateClosure1x1(store))
            withView(CardDetailsPresenterOnCreateClosure1x2(store))
        })

        addressRepository.getAddress(storeId).observe(this, CardDetailsPresenterOnCreateClosure2(this))

        val allowedBrands = AppSettings.default.storeEncoded

        // Without storeEncoded no brand call is made, so cardBrandAccepted stays null and a
        // complete card number is never accepted.
        if (allowedBrands != null) {
            webservices.acceptedCardBrands(AppSettings.default.brand, allowedBrands)
                    .compose(DefaultSchedulers.singleTransformer<Boolean>())
                    .subscribe(CardDetailsPresenterSetupAcceptedCardBrandsClosure(this),
                            CardDetailsPresenterSetupAcceptedCardBrandsClosure2(this))
        }

        component.cardBrands().observe(this, Observer { brands ->
            withView(CardDetailsPresenterOnCreateClosure3x1(brands))
        })

        component.trackEvent("select_online_payment")
    }

    /**
     * Each call rewrites the masked display fields. The trailing also then asks the fragment to
     * focus the next field, whether or not the form was submitted.
     */
    fun updateViewWithCardDetails() = withView { view ->
        val cardNumber = this@CardDetailsPresenter.cardNumber
        val cardHolderName = this@CardDetailsPresenter.cardHolderName
        val cardExpiry = this@CardDetailsPresenter.cardExpiry
        val cardCvv = this@CardDetailsPresenter.cardCvv

        view.card_number.text = formatMasked(cardNumber, "XXXX XXXX XXXX XXXX")
        view.cardholder_name.text = formatMasked(cardHolderName, "XXXX XXXX XXXX")
        view.card_expiry.text = formatMasked(cardExpiry, "MM/AA")
        view.card_cvv.text = cardCvv

        // Once every field is filled, copy the values into the hidden form and submit it
        if (listOf(cardNumber, cardHolderName, cardExpiry, cardCvv).all(String::isNotEmpty)) {
            // The hidden form is filled from the formatted view text, not from the raw fields.
            view.isLoading = true

            view.phonyForm.credit_card_number.setText(view.card_number.text)
            view.phonyForm.credit_card_holder_name.setText(view.cardholder_name.text)
            view.phonyForm.credit_card_expiration.setText(view.card_expiry.text)
            view.phonyForm.credit_card_security_code.setText(view.card_cvv.text)

            view.phonyForm.post(CardDetailsFragmentUpdateWithCardDetailsClosure2(view))
        }
    }.also {
        withView { fragment -> fragment.requestFocusForNextField() }
    }

    fun verifyField(field: Int, fieldValue: String, action: () -> Unit) {
        if (field == 3) {
            // Both parts wrong (for example "__/__" while typing) only clears the error. A message
            // is shown only when exactly one part is wrong.
            val cardExpiryValidationResult = cardExpiryValidation(fieldValue)
            val isMonthValid = cardExpiryValidationResult[0]
            val isYearValid = cardExpiryValidationResult[1]

            if (isMonthValid && isYearValid) {
                action()
            } else if (!isMonthValid && !isYearValid) {
                withView { it.clearFieldError() }
            } else if (!isMonthValid && isYearValid) {
                withView { view -> view.showFieldError(app.getString(R.string.expiry_month)) }
            } else if (isMonthValid && !isYearValid) {
                withView { view -> view.showFieldError(app.getString(R.string.expiry_year)) }
            }
        } else if (field == 1) {
            val isValid = cardNumberValidation(fieldValue)
            if (isValid) {
                if (cardBrandAccepted == true) {
                    action()
                } else {
                    withView { view -> view.showFieldError(app.getString(R.string.card_brand_not_accepted), true) }
                }
            } else {
                withView { it.showInvalidCardNumberError() }
            }
        } else {
            // Gives null for fields with no validator, which reaches the else branch and runs
            // action.
            val isValid = fieldValidators[field]?.invoke(fieldValue)

            if (isValid == false) {
                withView { it.showInvalidRangeError() }
            } else {
                action()
            }
        }
    }

    fun onCardCvvChanged(cvv: String) {
        // The length comparison is computed from the old value before apply stores the new one.
        // Swapping the order would always compare the new value with itself.
        val textWasBeingDeleted = (cardCvv.length > cvv.length).apply {
            cardCvv = cvv
        }

        updateViewWithCardDetails()
        // Example: number "4111…" with CVV reaching "123" sets brandChecked and validates the
        // current field as if Next were pressed.
        if (cardCvv.length == 3 && cardBrandPrefixes.any { cardNumber.startsWith(it) } && !brandChecked) {
            brandChecked = true
            onAboutToGoToNextField()
        } else if (textWasBeingDeleted && cardCvvValidation(getCurrentFieldValue()).not()) {
            brandChecked = false
            withView { it.clearCvvError() }
        }
    }

    fun onAboutToGoToNextField() {
        val fieldValue = getCurrentFieldValue()

        verifyField(currentField, fieldValue) {
            withView { it.moveToNextField() }
        }
    }

    /**
     * Needs a "cardNumber" key, or only a snackbar is shown. Each present key is written into the
     * hidden form and reported to the view only if its value passes the matching validator; a
     * missing value is checked as "".
     */
    fun fillCardDetails(fields: Map<String, String>) {
        if (fields.keys.contains("cardNumber")) {
            withView {
                if (cardNumberValidation(fields["cardNumber"] ?: "")) {
                    it.phonyForm.credit_card_number.setText(fields["cardNumber"])
                    withView { view -> view.onNumberFilled() }
                }

                if (fields.keys.contains("cardHolderName")) {
                    if (cardHolderNameValidation(fields["cardHolderName"] ?: "")) {
                        it.phonyForm.credit_card_holder_name.setText(fields["cardHolderName"])
                        withView { view -> view.onHolderFilled() }
                    }
                }

                if (fields.keys.contains("cardExpiry")) {
                    // Both the month and the year must pass for the expiry to be written.
                    if (cardExpiryValidation(fields["cardExpiry"] ?: "")[0]
                            && cardExpiryValidation(fields["cardExpiry"] ?: "")[1]) {
                        it.phonyForm.credit_card_expiration.setText(fields["cardExpiry"])
                        withView { view -> view.onExpiryFilled() }
                    }
                }

                if (fields.keys.contains("cardCVV")) {
                    if (cardCvvValidation(fields["cardCVV"] ?: "")) {
                        it.phonyForm.credit_card_security_code.setText(fields["cardCVV"])
                        withView { view -> view.onCvvFilled() }
                    }
                }
            }
        } else {
            withView(CardDetailsPresenterShowSnackBarClosure(app.resources.getString(
                R.string.couldnt_get_card_number
            )))
        }
    }

    fun onBillingAddressCheckboxChange(checked: Boolean) {
        // A checked box means the billing address differs, so the flag is the inverse. Unchecking
        // shows the last known address in the error slot.
        sameAsBillingAddress = !checked
        if (checked) {
            withView { it.clearBillingAddress() }
        } else {
            withView { view ->
                view.showBillingAddressError(lastAddress?.formatted())
            }
        }
    }

    /**
     * Also clears sameAsBillingAddress, so finishOrder keeps this address rather than the
     * repository one.
     */
    fun setBillingAddress(addr: Address?) {
        sameAsBillingAddress = false
        address = addr
    }

    fun getCurrentFieldValue() = when (currentField) {
        1 -> { cardNumber }
        2 -> { cardHolderName }
        3 -> { cardExpiry }
        4 -> { cardCvv }
        else -> { "" }
    }

    fun finishOrder(formData: OnlinePaymentFormData?, saveCard: Boolean) {
        // CachedLiveData wraps the address lookup. When sameAsBillingAddress is set, the delivered
        // address replaces any chosen one.
        CachedLiveData(addressRepository.getAddress(storeId)).observe(this, Observer<Address> {
            val lastAddress = it
            if (sameAsBillingAddress) {
                address = lastAddress
            }

            val paymentFormData = formData
                    ?: OnlinePaymentFormData(buildCard(), saveCard, null)
            // A null address counts as incomplete, so the view gets the form data (the given one,
            // or one built from the typed card).
            if (address?.isIncomplete() ?: true) {
                withView(CardDetailsPresenterFinishOrderClosure1x1(paymentFormData))
            } else {
                val paymentOrder = PaymentOrder()
                paymentOrder.paymentMethod = "online"
                paymentOrder.card = buildCard()
                // The order carries no address; the billing address travels inside the Card built
                // by buildCard.
                paymentOrder.address = null
                // The boolean is sent as 1 or 0.
                paymentOrder.saveCard = if (saveCard) 1 else 0

                withView(CardDetailsPresenterFinishOrderClosure1x2(paymentOrder))
            }
        })
    }

    /**
     * Expects cardExpiry as "MM/YY": "05/24" gives month 5 and year 24. Input without a "/" or
     * with non-digit parts makes split or toInt throw.
     */
    private fun buildCard(): Card {
        val month = cardExpiry.split("/")[0].toInt()
        val year = cardExpiry.split("/")[1].toInt()

        return Card(
                null,
                null,
                null,
                null,
                null,
                month,
                year,
                cardHolderName,
                null,
                null,
                null,
                null,
                null,
                cardCvv,
                cardNumber,
                address)
    }

    companion object
}
