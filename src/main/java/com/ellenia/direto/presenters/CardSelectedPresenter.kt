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

    internal var savedAddress: Address? = null
    lateinit var selectedCard: Card
    @JvmField
    var billingAddress: Address? = null
    var useLastAddress = true
    val component: PaymentPresenterComponent by lazy {
        app.componentManager().getComponent(
            PaymentPresenterComponent::class.java
        )!!
    }
    internal val storeRepository: StoreRepository by lazy { app.componentManager().getComponent(IInjectionComponent::class.java)!!.storeRepository() }
    private val addressRepository: AddressRepository by lazy { app.componentManager().getComponent(IInjectionComponent::class.java)!!.addressRepository() }
    private val appPreferences: AppPreferences by lazy { app.componentManager().getComponent(IInjectionComponent::class.java)!!.appPreferences() }
    private val basicStoreLiveData by lazy {
        storeRepository
            .getBasicStore(AppSettings.default.startTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CachedLiveData(basicStoreLiveData).observe(this, Observer {
            it?.let { runOnView(CardSelectedPresenterOnCreateClosure1x1(it)) }
        })
        val id = appPreferences.getLong("store_id")
        addressRepository.getAddress(id).observe(this, CardSelectedPresenterOnCreateClosure2(this))
        component.getDataMap().observe(this,
            Observer { it: Map<String, Any?>? -> runOnView(CardSelectedPresenterOnCreateClosure3x1(it)) })
        component.trackEvent("select_online_payment")
    }

    fun setBillingAddress(address: Address?) {
        selectedCard.billingAddress = address
    }

    fun onBillingAddressCheckboxChange(checked: Boolean) {
        if (checked) {
            runOnView(ClearBillingAddressUpdate)
        } else {
            selectedCard.billingAddress = savedAddress
            runOnView { view: CardSelectedFragment -> view.showBillingAddress(savedAddress?.label()) }
        }
    }

    fun validateCard() {
        val expiryYear: Int = selectedCard.expiryYear ?: 0
        val expiryMonth: Int = selectedCard.expiryMonth ?: 0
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
            runOnView(CardSelectedPresenterShowErrorClosure(content))
            runOnView(validateCardUpdate)
        }
    }

    fun finishOrder(card: Card) {
        val billingAddress = card.billingAddress
        val valid = billingAddress?.isValid ?: true
        val payment = PaymentOrder()
        payment.card = card
        payment.type = 1
        payment.voucher = null
        payment.paymentMethod = "online"
        val formData = OnlinePaymentFormData(card, true, null)
        if (valid) {
            runOnView(CardSelectedPresenterFinishOrderClosure(formData))
        } else {
            this.billingAddress = card.billingAddress
            runOnView(CardSelectedPresenterFinishOrderClosure2(payment))
        }
    }

}
