/*
 * Drives the checkout step where the user picks an offline payment method and, for methods that
 * need change, types a cash amount. Once a store arrives, onCreate loads the methods from the
 * webservice or a stored response, sorts them, hands them to the view's adapter and fills
 * changeRequiredByMethod. Choosing a method, the no-change toggle and the typed amount all write
 * into the shared order, which finishOrder validates before passing it to component.placeOrder.
 * onDestroy cancels the subscriptions and resets the order.
 */
package com.ellenia.direto.presenters

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.fragments.PaymentMethodsFragment
import com.ellenia.direto.fragments.PaymentMethodsFragmentShowChangeInputClosure
import com.ellenia.direto.interfaces.CheckoutDialogMakerInterface
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.direto.model.PaymentOrder
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_payment_methods.*
import rx.Observable
import rx.Subscriber
import rx.Subscription
import timber.log.Timber
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Each CheckoutDialogMakerInterface callback is forwarded to the fragment through a closure
 * object.
 */
class PaymentMethodsPresenter : SimplePresenter<PaymentMethodsFragment>(),
    CheckoutDialogMakerInterface {

    val component: PaymentPresenterComponent by lazy { PaymentPresenterComponent() }
    private val mCartRepository by lazy { CartRepository() }
    private val mAddressRepository by lazy { AddressRepository() }

    private var paymentMethodsSubscription: Subscription? = null
    private var storeSubscription: Subscription? = null

    private var paymentMethodsResponse: PaymentMethodsResponse? = null
    private var paymentMethods: MutableList<PaymentMethod>? = null

    /**
     * The order being built: every selection method writes into it and finishOrder reads it.
     */
    private var order = PaymentOrder()

    /**
     * Holds the no-change checkbox apart from the order, so choosing another method that needs
     * change copies the last choice back into order.noChangeNeeded.
     */
    private var noChangeNeeded = false

    // whether the payment method with the given id asks for change
    private val changeRequiredByMethod = mutableMapOf<Long, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCartRepository
            .findCartWithItems(AppSettings.default.storeId)
            .observe(this) { cwi ->
                withView(PaymentMethodsPresenterOnCreateClosure1x1(cwi))
            }

        component.storeLiveData()
            .observe(this) { store ->
                if (store != null) {
                    // storeOrNull must be set before loadPaymentMethods, which dereferences it
                    // with !!, and before onGotResponse reads its changeBaseline.
                    component.storeOrNull = store

                    loadPaymentMethods()

                    setupAddressListener(store)

                    val paymentMessage = store.settings.paymentMessage
                    withView(PaymentMethodsPresenterOnCreateClosure2x1x1(paymentMessage))
                } else {
                    withView {
                        showError(this@PaymentMethodsPresenter.context.getString(R.string.generic_error))
                    }
                }
            }

        component.errorsLiveData()
            .observe(this) { errorMap ->
                withView(PaymentMethodsPresenterOnCreateClosure3x1(errorMap))
            }

        component.trackEvent("select_offline_payment")
    }

    override fun showCheckoutDone(order: Long) {
        withView(PaymentMethodsPresenterShowCheckoutDoneClosure(order))
    }

    override fun showFeeMismatchError(errorMap: Map<String, CharSequence>) {
        withView(PaymentMethodsPresenterShowFeeMismatchErrorClosure(errorMap))
    }

    override fun showError(errorMap: Map<String, CharSequence>) {
        withView(PaymentMethodsPresenterShowErrorClosure(errorMap))
    }

    override fun showFillAdditionalUserInfo(missingFields: List<MissingField>) {
        withView(PaymentMethodsPresenterShowFillAdditionalUserInfoClosure(missingFields))
    }

    override fun onDestroy() {
        paymentMethodsSubscription?.unsubscribe()
        paymentMethodsSubscription = null

        storeSubscription?.unsubscribe()
        storeSubscription = null

        // Clears selected on each cached method before dropping the list; an empty list is kept as
        // it is.
        paymentMethods?.takeIf { it.isNotEmpty() }?.let {
            it.forEach { pm -> pm.selected = false }
            paymentMethods = null
        }

        order = PaymentOrder()

        super.onDestroy()
    }

    /**
     * Records the chosen method in the order. If changeNeeded is true, it shows the change input
     * with the current total and discount; otherwise it hides the input.
     */
    fun onSelectPaymentMethod(methodId: Long?, methodName: String?, changeNeeded: Boolean) {
        withView(PaymentMethodsPresenterOnSelectPaymentMethodClosure(methodId))

        order.paymentFormId = methodId
        order.paymentFormName = methodName

        if (changeNeeded) {
            order.noChangeNeeded = noChangeNeeded

            withView {
                val total = component.total(true)
                val discount = component.discount(true)
                totalValue.text = total.formatCurrency()
                discountValue.text = discount.formatCurrency()
                changeGroup.visibility = View.VISIBLE
                change.requestFocus()

                val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
                // Currency.getInstance needs an ISO 4217 code and throws IllegalArgumentException
                // for any other string. The hint then shows zero in that currency.
                format.currency = Currency.getInstance(activity!!.getString(R.string.currency))
                change.hint = format.format(0.0)
                change.addTextChangedListener(PaymentMethodsFragmentShowChangeInputClosure(this))

                // keep an amount that was already typed before the input was shown again
                val text: CharSequence? = change?.text
                if (!(text == null || text.isBlank())) {
                    (presenter as PaymentMethodsPresenter).setChangeAmount(change.rawText)
                }
            }
        } else {
            // A null noChangeNeeded makes finishOrder skip the change check, and 0.0 drops any
            // amount typed for an earlier method.
            order.noChangeNeeded = null
            order.moneyChange = 0.0

            withView(PaymentMethodsPresenterOnHideChangeInputClosure(this))
        }
    }

    /**
     * Writes both the order and the field, so the choice survives switching to another method and
     * back.
     */
    fun onToggleNoChangeNeed(isChecked: Boolean) {
        order.noChangeNeeded = isChecked
        noChangeNeeded = isChecked
        withView(PaymentMethodsPresenterOnToggleNoChangeNeedClosure(isChecked))
    }

    fun setChangeAmount(amount: String) {
        val newAmount = amount.replace(Regex("^[^\\d]$"), "")
            .toDoubleOrNull()
        order.moneyChange = newAmount
    }

    fun finishOrder() {
        // On failure, nothing below runs and the view only shows the select-a-method message.
        if (!ValidationUtil.isValidOrder(order)) {
            withView {
                showError(this@PaymentMethodsPresenter.context.getString(R.string.should_select_payment_method))
            }
            return
        }

        // A null paymentFormId, or a method missing from the map, reads as null and so counts as
        // not requiring change.
        val requiresChange = changeRequiredByMethod[order.paymentFormId] == true

        // Example: method 3 needs change and the box is unchecked, so noChangeNeeded is false and
        // the typed amount is checked against total(true). If the box is checked, the value is
        // true; if the input was hidden, it is null. In both cases the check is skipped.
        if (requiresChange && order.noChangeNeeded == false) {
            val changeMoney = component.total(true)
            if (!ValidationUtil.isValidChange(changeMoney, order.moneyChange)) {
                // user has selected a bill that is not enough, inform him
                withView {
                    showError(this@PaymentMethodsPresenter.context.getString(R.string.invalid_change))
                }
                return
            }
        }

        // Disables the list and the button while the order is sent. A progress dialog is created
        // only if none exists and the activity isn't finishing.
        withView {
            recyclerView.isEnabled = false
            finishOrderBtn.isEnabled = false

            if (!requireActivity().isFinishing && progressDialog == null) {
                val resources = resources
                progressDialog = ProgressDialog.show(
                    requireActivity(), resources.getString(R.string.loading),
                    resources.getString(R.string.sending_order), true, false
                )
                progressDialog!!.show()
            }
        }

        // The result reaches the view through PaymentMethodsPresenterFinishOrderClosure2, which
        // keeps a reference to this presenter.
        component.placeOrder(order, PaymentMethodsPresenterFinishOrderClosure2(this))
    }

    /**
     * If payment_forms is missing, it logs, tells the view and leaves paymentMethodsResponse
     * unset, so the next loadPaymentMethods asks the webservice again.
     */
    private fun onGotResponse(response: PaymentMethodsResponse?) {
        val remotePaymentMethods = response?.data?.payment_forms
        if (remotePaymentMethods == null) {
            Timber.e(Throwable(), "Got no payment methods from webservice")
            withView(PaymentMethodsPresenterOnGotResponseClosure(this))
            return
        }

        paymentMethodsResponse = response

        val paymentMethods = remotePaymentMethods.toMutableList()

        val fee = component.storeOrNull?.settings?.changeBaseline ?: 0.0

        // A positive changeBaseline picks one comparator; zero or an absent store or setting picks
        // the other. Lists with fewer than two methods are left unsorted.
        if (fee > 0) {
            if (paymentMethods.size > 1) {
                paymentMethods.sortWith(PaymentMethodsPresenterOnGotResponseInlinedSortByDescendingClosure())
            }
        } else {
            if (paymentMethods.size > 1) {
                paymentMethods.sortWith(PaymentMethodsPresenterOnGotResponseInlinedSortByClosure())
            }
        }

        this.paymentMethods = paymentMethods

        withView {
            val changeBaseline = component.storeOrNull?.settings?.changeBaseline ?: 0.0
            adapter?.fee = changeBaseline
            adapter?.setMethods(paymentMethods)
        }

        // With no scheduler, Observable.from emits each method on the calling thread before
        // subscribe returns, so the map is filled when this method ends. A null requiresChange is
        // stored as false, and a repeated id keeps the last value.
        Observable.from(paymentMethods)
            .subscribe(object : OnNextSubscriber<Any>() {
                override fun onNext(paymentMethod: Any) {
                    paymentMethod as PaymentMethod
                    changeRequiredByMethod[paymentMethod.id.toLong()] = paymentMethod.requiresChange ?: false
                }
            })
    }

    companion object {
        /**
         * Address updates for this store are passed to
         * PaymentMethodsPresenterSetupAddressListenerClosure for as long as the presenter
         * observes.
         */
        private fun PaymentMethodsPresenter.setupAddressListener(store: Store) {
            mAddressRepository.getAddress(store.storeId)
                .observe(this, PaymentMethodsPresenterSetupAddressListenerClosure(this))
        }

        /**
         * Reuses a stored response without a network call. Otherwise it fetches by brand and the
         * store's encodedName.
         */
        private fun PaymentMethodsPresenter.loadPaymentMethods() {
            val response = paymentMethodsResponse
            if (response == null) {
                withView {
                    loadingAction()
                }

                val webservices = DeliveryApplication.getInstance().webservices

                paymentMethodsSubscription = webservices
                    .paymentMethods(AppSettings.default.brand, component.storeOrNull!!.encodedName)
                    .compose(DefaultSchedulers.transformer())
                    .subscribe(object : Subscriber<PaymentMethodsResponse?>() {
                        override fun onNext(response: PaymentMethodsResponse?) {
                            onGotResponse(response)
                        }

                        override fun onCompleted() {
                            withView {
                                completedAction()
                            }
                        }

                        // RxJava doesn't call onCompleted after onError, so the loading state is
                        // also ended here once the error is shown.
                        override fun onError(e: Throwable?) {
                            withView(PaymentMethodsPresenterLoadPaymentMethodsOnErrorClosure2x1(this, e))
                            withView {
                                completedAction()
                            }
                        }
                    })
            } else {
                onGotResponse(response)
            }
        }
    }
}
