/*
 * Pay-on-delivery screen run by PaymentMethodsPresenter. The list of payment forms, the no-change
 * checkbox and the finish button all forward to the presenter, which calls back with titles,
 * totals, loading states and the order outcome. Each outcome method first calls stopSending, then
 * shows an error, returns to the previous screen, opens the done screen or asks for missing user
 * fields. Missing fields are filled in a separate activity, and a RESULT_OK from it retries
 * finishOrder.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.PaymentMethodAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.wrapper.MissingField
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_payment_methods.*

/** Pay on delivery: the store's payment forms, the change to bring and the order placement. */
class PaymentMethodsFragment : BasePresenterFragment() {

    // Null until setupViews runs, so loadingAction and completedAction do nothing before that.
    var adapter: PaymentMethodAdapter? = null
    // Only cleared in stopSending, which dismisses the dialog first.
    var progressDialog: ProgressDialog? = null

    // Casts on every access and throws if the base class holds another presenter type.
    private val paymentPresenter: PaymentMethodsPresenter get() = presenter as PaymentMethodsPresenter

    override fun createPresenter(): BasePresenter = PaymentMethodsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_payment_methods, container, false)

    override fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.title = getString(R.string.pay_on_delivery_with)
        toolbar.setBackgroundColor(AppSettings.default.color)
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { baseActivity.onBackPressed() }
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
    }

    override fun setupViews() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = PaymentMethodAdapter(this, recyclerView)
        recyclerView.adapter = adapter

        noChangeCheckbox.setOnCheckedChangeListener { _, isChecked -> paymentPresenter.onToggleNoChangeNeed(isChecked) }
        finishOrderBtn.setBackgroundColor(AppSettings.default.color)
        finishOrderBtn.setOnClickListener { paymentPresenter.finishOrder() }
    }

    fun setPaymentTitle(title: String) {
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = title
    }

    fun showPaymentMessage(message: String?) {
        paymentMessage.text = message
        // A null, empty or blank message hides the label.
        paymentMessage.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    fun showTotals(cart: CartWithItems?) {
        // Without a cart, the previous totals stay on screen.
        cart ?: return
        val component = paymentPresenter.component
        // A missing store, settings or threshold counts as 0.0 for the free-delivery value passed
        // to the cart's total.
        val freeDeliveryFrom = component.storeOrNull?.settings?.freeDeliveryFeeFrom ?: 0.0
        totalValue.text = cart.totalWithDeliveryFee(freeDeliveryFrom).formatCurrency()
        discountValue.text = cart.discount().formatCurrency()
    }

    fun loadingAction() {
        adapter?.showLoading()
    }

    fun completedAction() {
        adapter?.hideLoading()
    }

    // Nulling the field makes a second call a no-op for the dialog, while the list and the finish
    // button accept input again.
    private fun stopSending() {
        progressDialog?.dismiss()
        progressDialog = null
        recyclerView.isEnabled = true
        finishOrderBtn.isEnabled = true
    }

    fun showError(message: String) {
        stopSending()
        showMessage(message)
    }

    fun showErrorDialog(textFields: Map<String, CharSequence>) {
        stopSending()
        val context = context ?: return
        // Missing "title" or "description" keys fall back to generic strings.
        DialogBuilder(context)
                .setTitle(textFields["title"] ?: getString(R.string.order_not_finished))
                .setMessage(textFields["description"] ?: getString(R.string.generic_error))
                .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
    }

    /** The delivery fee changed: back to the cart, which shows the message and refreshes the fee */
    fun returnWithError(textFields: Map<String, CharSequence>) {
        stopSending()
        val activity = activity ?: return
        val description = textFields["description"] ?: getString(R.string.generic_error)
        // RESULT_CANCELED with the description under "error" lets the caller show why the order
        // was not placed.
        activity.setResult(Activity.RESULT_CANCELED, Intent().putExtra("error", description))
        activity.finish()
    }

    fun showCheckoutDone(orderId: Long) {
        stopSending()
        val activity = activity ?: return
        // A null store key becomes an empty string instead of stopping the navigation.
        val storeEncoded = AppSettings.default.storeEncoded.orEmpty()
        // The done screen starts before this activity finishes with RESULT_OK.
        startActivity(IntentsFactory.createOrderCheckoutDoneIntent(activity, orderId, storeEncoded))
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    fun showMissingFields(missingFields: List<MissingField>) {
        stopSending()
        val activity = activity ?: return
        startActivityForResult(IntentsFactory.createMissingFieldsIntent(activity, missingFields), RC_MISSING_FIELDS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return retries the order; a cancelled one leaves the screen as it is.
        if (requestCode == RC_MISSING_FIELDS && resultCode == Activity.RESULT_OK) {
            paymentPresenter.finishOrder()
        }
    }

    companion object {
        /**
         * Request code that onActivityResult uses to recognise the missing-fields screen.
         */
        private const val RC_MISSING_FIELDS = 351
    }
}
