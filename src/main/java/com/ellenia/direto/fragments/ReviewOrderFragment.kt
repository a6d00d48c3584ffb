/*
 * Renders the order-review screen of a store and turns its taps into calls on a
 * ReviewOrderPresenter, which reports results back through the public show/hide/set methods. Those
 * methods update the views and also cache the values in fields, so setupViews can restore them
 * when the view is rebuilt. Address, login, payment and scheduling run as separate screens started
 * for a result, and each result comes back through onActivityResult under its own request code.
 * Voucher, loyalty and member-get-member are mutually exclusive promotions chosen by radio
 * buttons. Before a new promotion is applied, applySelectedPromotion removes whichever one is
 * checked.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.extensions.fromString
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.DialogHelper
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.DeliveryScrollListener
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.presenters.ReviewOrderPresenterInterface
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Invoice
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.presenters.ReviewOrderPresenter
import com.ellenia.direto.presenters.ReviewOrderPresenterOnAboutToGoToPaymentClosure
import com.ellenia.direto.presenters.ReviewOrderPresenterOnSelectOrderNowClosure
import com.ellenia.direto.presenters.ReviewOrderPresenterRefreshDeliveryFeeClosure
import com.ellenia.direto.presenters.ReviewOrderPresenterSetupPromotionsClosure
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.TimeFrame
import com.ellenia.direto.widgets.CpfOrCnpjInput
import com.ellenia.direto.widgets.UpsellWidget
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_review_order.*
import timber.log.Timber

class ReviewOrderFragment : BasePresenterFragment(), NavigationTabInterface {

    @JvmField
    var mDocument: String? = null
    @JvmField
    var mAlertDialog: AlertDialog? = null
    /**
     * Dialog opened by onClickVoucher; dismissVoucherDialog and showVoucherError reach its spinner
     * through this reference.
     */
    internal var mVoucherDialog: AlertDialog? = null
    internal var mVoucherView: View? = null
    /**
     * Wrapper of the voucher code field inside mVoucherDialog; showVoucherError writes the
     * presenter's error message into it.
     */
    internal var mVoucherInputLayout: TextInputLayout? = null
    /**
     * Address returned by the payment screen under "address_fallback"; goToPayment passes it to
     * the online payment intent.
     */
    private var mFallbackAddress: Address? = null
    private var mReceiver: BroadcastReceiver? = null
    private var mSnackbar: Snackbar? = null
    @JvmField
    var mBusinessHours: ArrayList<BusinessHour>? = null
    @JvmField
    var mHasTakeOut: Boolean = false
    @JvmField
    var mInvoice: Invoice? = null
    @JvmField
    var mIsTakeout: Boolean = false
    @JvmField
    var mLoyaltyDescription: String? = null
    @JvmField
    var mMaxWait: Int? = null
    @JvmField
    var mMemberGetMemberDescription: String? = null
    @JvmField
    var mMemberGetMemberPrize: String? = null
    @JvmField
    var mMinWait: Int? = null
    /**
     * Either PAYMENT (0) or ONLINE (1). It is set back to PAYMENT after each goToPayment and when
     * login is cancelled.
     */
    @JvmField
    var mPaymentPreference: Int = 0
    @JvmField
    var mScheduledDescription: String? = null
    /**
     * Latches true once the scroll listener in setupViews sees the bottom 10% of the content;
     * nothing here sets it back to false.
     */
    @JvmField
    var mScrolledToBottom: Boolean = false
    @JvmField
    var mShowOnlinePaymentOption: Boolean = false
    @JvmField
    var mStoreId: Long = 0
    @JvmField
    var mTakeoutTime: Int? = null
    @JvmField
    var mVoucherPrize: String? = null
    /**
     * 1 means loading, 2 means below the minimum order and 3 means ready; updateFinishButton maps
     * each value to a label and clickability.
     */
    @JvmField
    var mFinishButtonState: Int = 1
    @JvmField
    var mUserName: String = ""
    @JvmField
    var mAddress: String = ""
    @JvmField
    var mDeliveryFee: String = ""
    @JvmField
    var mLoyaltyAppliedDescription: String = ""
    @JvmField
    var mTotal: String = ""
    @JvmField
    var mTotalPrice: Double? = 0.0
    @JvmField
    var mSubtotalPrice: Double? = 0.0
    @JvmField
    var mMinimumOrder: Double? = 0.0
    /**
     * While true, the finish button shows the loading state whatever mFinishButtonState holds;
     * showCartLoading and hideCartLoading toggle it.
     */
    private var mCartLoading: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The block's value is the default address argument, so saveAddress runs only when
        // arguments exist and carry that parcelable. The other keys are applied first, in order:
        // business hours, drop-off, then voucher.
        arguments?.run {
            if (containsKey("business_hour")) {
                mBusinessHours = getParcelableArrayList("business_hour")
            }
            if (containsKey("dropoff_id")) {
                reviewPresenter.loadDropOff(getLong("dropoff_id"))
            }
            if (containsKey("voucher_code")) {
                reviewPresenter.applyVoucher(getString("voucher_code"))
            }
            getParcelable<Address>("param_default_address")
        }?.let {
            reviewPresenter.saveAddress(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_review_order, container, false)

    /**
     * Unchecked cast; it holds because createPresenter always builds a ReviewOrderPresenter.
     */
    val reviewPresenter: ReviewOrderPresenter get() = presenter as ReviewOrderPresenter

    override fun createPresenter(): BasePresenter = ReviewOrderPresenter()

    override fun loadPromotions() {
        (presenter as? ReviewOrderPresenter)?.let {
            // The setup-promotions callback is registered with whenCartIsLoaded first, and only
            // then is cart setup started.
            it.whenCartIsLoaded(ReviewOrderPresenterSetupPromotionsClosure(it))
            it.onSetUpCart()
        }
    }

    override fun setUserVisibleHint(isVisible: Boolean) {
        super.setUserVisibleHint(isVisible)

        if (isVisible) {
            // Toolbar setup goes through whenViewReady because setUserVisibleHint can be called
            // before onCreateView has produced the views.
            whenViewReady(ReviewOrderFragmentSetupToolbarClosure(this))
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver from the same LocalBroadcastManager instance it would have been
        // registered with.
        mReceiver?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(baseActivity())
            localBroadcastManager.unregisterReceiver(it)
        }

        // A dialog still showing when the fragment is destroyed is dismissed here rather than left
        // attached to the window.
        mAlertDialog?.let { if (it.isShowing) it.dismiss() }
        super.onDestroy()
    }

    override fun setupViews() {
        // The views were just inflated, so each cached value is written back into them. An empty
        // string counts as not set and leaves its section hidden.
        updateUserNameVisibility()

        mVoucherPrize?.run {
            if (this.isNotEmpty()) {
                voucher_discount_container.visibility = View.VISIBLE
            }
        }

        mLoyaltyDescription?.run {
            if (this.isNotEmpty()) {
                showLoyalty(this)
            }
        }

        mMemberGetMemberDescription?.run {
            if (this.isNotEmpty()) {
                showMemberGetMember(this)
            }
        }

        mScheduledDescription?.run {
            if (this.isNotEmpty()) {
                showSchedule(this)
            }
        }

        user_name.text = mUserName
        address.text = mAddress
        delivery_fee_label.setText(mDeliveryFee)

        updateTimeEstimate()
        scrollView.setScrollListener(object : DeliveryScrollListener {
            override fun onScroll(scrollY: Int) {
                // Counts as scrolled to the bottom once 90% of the content has been reached
                val isBottom = scrollY + scrollView.measuredHeight >= scroll_container.measuredHeight * 0.9

                // Worked example: scrollY 1200 plus a viewport of 600 gives 1800, which meets 2000
                // × 0.9 = 1800 for a 2000-pixel container, so the flag is set.
                if (isBottom) {
                    mScrolledToBottom = true
                }
            }
        })
        // Each numbered closure is bound to one control; they call back into the internal onClick
        // methods of this fragment.
        voucher_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure(this))
        voucher_delete.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure2(this))
        voucher_radio_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure3(this))
        change_order_info_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure4(this))
        loyalty_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure5(this))
        member_get_member_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure6(this))
        hidden_schedule_order_container.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure7(this))
        order_notes.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure8(this))
        invoice_document.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure9(this))
        change_user_name_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure10(this))
        change_address_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure11(this))
        change_schedule_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure12(this))
        finishButton.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure13(this))
        empty_view_button.setOnClickListener(ReviewOrderFragmentSetupClickListenersClosure14(this))
        // Runs last so the button reflects both mCartLoading and mFinishButtonState once all views
        // are wired.
        updateFinishButton()
    }

    fun updateUserNameVisibility() {
        user_name_container.visibility = if (UserRepository.isLoggedIn()) View.VISIBLE else View.GONE
    }

    fun updateTimeEstimate() {
        val timeText: String
        // For takeout, one fixed time is shown, preferring mTakeoutTime over mMaxWait. For
        // example, a null takeout time with a max wait of 40 gives TimeFrame(40, 40).
        if (mIsTakeout && (mTakeoutTime != null || mMaxWait != null)) {
            val takeoutTimeFrame = TimeFrame(mTakeoutTime ?: mMaxWait ?: 0, mTakeoutTime ?: mMaxWait ?: 0)
            timeText = takeoutTimeFrame.format()
        } else if (mMinWait != null && mMaxWait != null) {
            val timeFrame = TimeFrame(mMinWait as Int, mMaxWait ?: 0)
            timeText = timeFrame.format()
        } else {
            timeText = ""
        }

        time_estimate.text = timeText
    }

    fun updateFinishButton() {
        // An ongoing cart load overrides the stored state, so the button is not clickable until
        // hideCartLoading runs.
        val state = if (mCartLoading) 1 else mFinishButtonState
        when (state) {
            1 -> {
                finishButton.isClickable = false
                finishButtonLabel.text = getString(R.string.loading)
            }
            2 -> {
                finishButton.isClickable = true
                // State 2 stays clickable so onClickPayment can explain the minimum order in a
                // dialog instead of moving on.
                finishButtonLabel.text = getString(R.string.minimum_order_of, TextHelper.formatCurrency(activity, mMinimumOrder))
            }
            3 -> {
                finishButton.isClickable = true
                finishButtonLabel.text = getString(R.string.next)
            }
        }
    }

    override val snackbarAnchor: View get() = coordinatorLayout

    override fun showCartLoading() {
        mCartLoading = true
        cart_loading.visibility = View.VISIBLE
        updateFinishButton()
    }

    override fun hideCartLoading() {
        mCartLoading = false
        cart_loading.visibility = View.GONE
        updateFinishButton()
    }

    override fun showSnackbar(message: String) {
        // Empty messages are dropped, and so is any message that arrives while a previous snackbar
        // is still on screen; nothing is queued.
        if (message.isEmpty()) {
            return
        }

        val snackBar = mSnackbar
        if (snackBar != null && snackBar.isShown) {
            return
        }

        mSnackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setBehavior(NonSwipeAbleSnackBar())
        mSnackbar?.show()
    }

    fun openCart() {
        // Despite the method name, this opens the login screen. Its outcome arrives in
        // onActivityResult under RC_LOGIN, where success continues with searchLoyalty.
        analytics.trackEvent("auth", "view", mapOf("from" to "cart"))
        val loginIntent = IntentsFactory.createLoginIntent(baseActivity(), "cart")
        startActivityForResult(loginIntent, RC_LOGIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                reviewPresenter.searchLoyalty()
            } else {
                // If login is cancelled or fails, any pending online payment preference is
                // discarded.
                mPaymentPreference = PAYMENT
            }
        } else if (requestCode == RC_ADDRESS) {
            // resultCode is not checked for the address, payment or schedule requests; only the
            // presence of data and extras decides what happens.
            if (data == null) return

            val address = data.getParcelableExtra<Address>(AddressParentFragment.resultAddressKey) ?: return
            reviewPresenter.saveAddress(address)
        } else if (requestCode == RC_PAYMENT) {
            val context = context ?: return

            // run is inline, so the return below exits onActivityResult itself. When the extras
            // carry neither a fallback address nor an error, the delivery fee is not refreshed.
            data?.run {
                val fallbackAddress: Address? = extras?.getParcelable<Address>("address_fallback")
                if (fallbackAddress != null) {
                    mFallbackAddress = fallbackAddress
                } else {
                    val error = extras?.getCharSequence("error") ?: return
                    DialogBuilder(context)
                            .setTitle(R.string.order_not_finished)
                            .setMessage(error)
                            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                            .setCancelable(false)
                            .show()
                }
            }

            // Reached when data is null, a fallback address was stored, or the error dialog was
            // shown. The fee is then recomputed for the saved address and for the cart schedule,
            // or for null if nothing is scheduled.
            val reviewPresenter = reviewPresenter
            val address = reviewPresenter.address ?: return
            val deliveryDatetime = reviewPresenter.cart?.cart?.scheduleCalendar()?.formatCalendar()
            reviewPresenter.addressRepository.refreshDeliveryFee(address, AppSettings.default.storeId,
                    deliveryDatetime, ReviewOrderPresenterRefreshDeliveryFeeClosure(reviewPresenter))
        } else if (requestCode == RC_SCHEDULE && data != null) {
            val schedule = data.getStringExtra("resultSchedule")
            // A null or empty schedule means the user chose to order now, which is applied once
            // the store is loaded.
            if (schedule.isNullOrEmpty()) {
                val reviewPresenter = reviewPresenter
                val storeId = mStoreId
                reviewPresenter.whenStoreLoaded(ReviewOrderPresenterOnSelectOrderNowClosure(reviewPresenter, storeId))
                return
            }
            Calendar.getInstance()
            // A schedule string that fromString cannot parse is ignored and the cart keeps its
            // current schedule.
            val calendar = Calendar.getInstance().fromString(schedule) ?: return

            val reviewPresenter = reviewPresenter
            val id = mStoreId
            reviewPresenter.cartRepository.updateSchedule(id, calendar.timeInMillis, null)
        }
    }

    /**
     * calendar is the current schedule in epoch milliseconds, or null when nothing is scheduled.
     */
    internal fun openScheduleScreen(calendar: Long?) {
        val intent = IntentsFactory.createSchedulerIntent(requireContext(), AppSettings.default.storeEncoded, calendar)
        startActivityForResult(intent, RC_SCHEDULE)
    }

    fun dismissCurrentDialog() {
        // The dialog is dismissed only while the fragment is attached, and the reference is
        // cleared so a later call does not touch a stale dialog.
        if (isAdded && mAlertDialog?.isShowing == true) {
            mAlertDialog?.dismiss()
            mAlertDialog = null
        }
    }

    fun checkLoginAndOpenCart() {
        if (UserRepository.isLoggedIn()) {
            reviewPresenter.searchLoyalty()
        } else {
            openCart()
            // The presenter is told the user is logged out; the login flow continues in
            // onActivityResult.
            reviewPresenter.isLoggedIn = false
        }
    }

    fun goToPayment() {
        mAlertDialog?.run { if (isShowing) dismiss() }

        reviewPresenter.trackOrderEvent("view", "checkout")
        reviewPresenter.trackOrderEvent("view", "payment")

        // ONLINE opens the online/offline payment screen with any fallback address from an earlier
        // payment result. Any other value opens the plain list of payment methods.
        if (mPaymentPreference == ONLINE) {
            val onlinePaymentIntent = IntentsFactory.createOnOrOfflinePaymentIntent(baseActivity(), mFallbackAddress)
            startActivityForResult(onlinePaymentIntent, RC_PAYMENT)
        } else {
            val paymentIntent = IntentsFactory.createPaymentMethodsIntent(requireActivity())
            startActivityForResult(paymentIntent, RC_PAYMENT)
        }

        // The preference is reset right after launch, so the next checkout defaults to PAYMENT
        // unless onClickPayment passes ONLINE again.
        mPaymentPreference = PAYMENT
    }

    internal fun openAddressPicker(isTakeout: Boolean, origin: String) {
        // The view event is tracked here only for non-takeout calls; showNeedAddressModal tracks
        // it itself when the store offers takeout.
        if (!isTakeout) {
            analytics.trackEvent("address", "view", mapOf("from" to origin))
        }

        val intent = IntentsFactory.createAddressWithExtrasIntent(
                baseActivity(),
                reviewPresenter.getDeliveryCalendar()?.let {
                    it.formatCalendar()
                }.orEmpty(),
                origin
        )
        startActivityForResult(intent, RC_ADDRESS)
    }

    fun dismissVoucherDialog() {
        // The spinner is hidden before dismissal so it is not left showing if the same dialog is
        // shown again.
        mVoucherDialog?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
        mVoucherDialog?.dismiss()
    }

    fun showVoucherError(message: String) {
        mVoucherDialog?.findViewById<ProgressBar>(R.id.loading)?.visibility = View.GONE
        mVoucherInputLayout?.setError(message)
    }

    private fun uncheckRadioButtons() {
        // Reuses the removal logic with a no-op follow-up, which removes whichever promotion is
        // currently checked.
        applySelectedPromotion {}
    }

    internal fun applySelectedPromotion(todo: () -> Unit) {
        if (voucher_radio.isChecked) {
            (presenter as ReviewOrderPresenterInterface).removePromotion(ReviewOrderPresenter.Promotion.VOUCHER, todo)
        } else if (loyalty_radio.isChecked) {
            (presenter as ReviewOrderPresenterInterface).removePromotion(ReviewOrderPresenter.Promotion.LOYALTY, todo)
        } else if (mgm_radio.isChecked) {
            (presenter as ReviewOrderPresenterInterface).removePromotion(ReviewOrderPresenter.Promotion.MEMBER_GET_MEMBER, todo)
        } else if (!voucher_radio.isChecked && !loyalty_radio.isChecked && !mgm_radio.isChecked) {
            todo()
        }
    }

    private fun showLoyaltyAlert(successAction: () -> Unit) {
        // The flag is set before the context check, so even when no dialog can be shown, the
        // loyalty warning is treated as already given.
        reviewPresenter.isLoyaltySearchStarted = true

        val context = context ?: return

        val positiveButton = getString(R.string.wish_to_continue)
        // The warning text embeds the wish_to_continue label. Yes runs successAction through its
        // closure, and No only closes the dialog.
        DialogBuilder(context)
                .message(getString(R.string.progressive_loyalty_program_reward_availability_warning, positiveButton))
                .positiveOption(R.string.yes, ReviewOrderFragmentShowLoyaltyAlertClosure(successAction))
                .negativeOption(R.string.no, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .show()
    }

    fun showVoucherDiscount(discount: String) {
        // The discount is shown and cached for setupViews only while the presenter reports the
        // voucher as not yet applied; otherwise the row is hidden.
        if (!reviewPresenter.isVoucherApplied) {
            mVoucherPrize = discount
            voucher_discount_container.visibility = View.VISIBLE
            voucher_discount.text = discount
        } else {
            voucher_discount_container.visibility = View.GONE
        }

        // Unless the user triggered the change through a promotion click, the radio snaps to its
        // new state without an animation.
        if (!reviewPresenter.isUpsellRequested) {
            voucher_radio.jumpDrawablesToCurrentState()
        }

        updateVoucherButtonVisibility()
    }

    fun hideVoucherDiscount() {
        voucher_discount_container.visibility = View.GONE
    }

    fun showLoyaltyApplied(discount: String) {
        // Same pattern as showVoucherDiscount, keyed on isLoyaltyApplicable; the text is cached in
        // mLoyaltyAppliedDescription.
        if (!reviewPresenter.isLoyaltyApplicable) {
            mLoyaltyAppliedDescription = discount
            loyalty_prize.text = discount
            loyalty_applied_container.visibility = View.VISIBLE
        } else {
            loyalty_applied_container.visibility = View.GONE
        }

        if (!reviewPresenter.isUpsellRequested) {
            loyalty_radio.jumpDrawablesToCurrentState()
        }
    }

    fun resetVoucher() {
        voucher_radio.isChecked = false
        voucher_button.text = SpannableStringBuilder()
        voucher_button_input.isErrorEnabled = false
        voucher_discount_container.visibility = View.GONE
        voucher_discount.text = ""
    }

    fun showVoucherResult(discount: String, result: String, input: String, restrictions: String?) {
        // Order matters: the field state and status message come first, then the snackbar, then
        // the discount row. Blank restrictions hide their label.
        setVoucherState(result, input, true)
        showSnackbar(result)
        showVoucherDiscount(discount)

        if (restrictions.isNullOrBlank()) {
            voucher_restrictions.visibility = View.GONE
        } else {
            voucher_restrictions.visibility = View.VISIBLE
            voucher_restrictions.text = restrictions
        }
    }

    fun setVoucherState(message: String, code: String, isValid: Boolean) {
        // The error slot carries the status for both valid and invalid codes; only the colour
        // differs, green for a valid code and red otherwise.
        voucher_button_input.setErrorTextAppearance(if (isValid) R.style.GreenTextColor else R.style.RedTextColor)
        // The voucher radio mirrors validity, so an invalid code leaves the voucher promotion
        // unselected.
        voucher_radio.isChecked = isValid
        voucher_button.text = SpannableStringBuilder(code)
        voucher_button_input.error = null
        voucher_button_input.error = message
    }

    fun applyThemeColors() {
        toolbar.setBackgroundColor(AppSettings.default.color)
        empty_cart_icon.setColorFilter(AppSettings.default.color)
        finishButton.applyColor(AppSettings.default.color)
        empty_view_button.applyColor(AppSettings.default.color)

        voucher_radio.applyColor(AppSettings.default.color)
        loyalty_radio.applyColor(AppSettings.default.color)
        mgm_radio.applyColor(AppSettings.default.color)

        // context!! throws if the fragment is detached. The text colour of the change buttons is
        // the theme colour blended with white.
        val buttonColor = ColorUtil.blend(AppSettings.default.color, ContextCompat.getColor(context!!, R.color.white))
        listOf(
                change_user_name_button,
                change_address_button,
                change_schedule_button,
                change_order_info_button
        ).forEach { it?.setTextColor(buttonColor) }
    }

    fun setUserName(userName: String) {
        with(userName) {
            mUserName = this
            updateUserNameVisibility()
            user_name.text = mUserName
        }
    }

    fun setAddress(address: String, isTakeout: Boolean) {
        mAddress = address
        mIsTakeout = isTakeout

        // Takeout wins over the stored address, and an empty address shows a placeholder. The time
        // estimate is refreshed afterwards because it depends on mIsTakeout.
        this.address.text = when {
            mIsTakeout -> getString(R.string.delivery_method_takeout)
            mAddress.isEmpty() -> getString(R.string.address_not_provided)
            else -> mAddress
        }
        updateTimeEstimate()
    }

    fun setDeliveryFeeVisible(visible: Boolean) {
        // The fee row and its notes are always shown or hidden together.
        deliveryFee.visibility = if (visible) View.VISIBLE else View.GONE
        delivery_fee_notes.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showMemberGetMember(description: String) {
        mMemberGetMemberDescription = description
        member_get_member_description.text = description
        member_get_member_button.visibility = View.VISIBLE
        updateVoucherButtonVisibility()
    }

    fun showLoyalty(description: String) {
        mLoyaltyDescription = description

        loyalty_description.text = description
        loyalty_button.visibility = View.VISIBLE

        // Progressive loyalty adds an extra advisory line under the description.
        if (reviewPresenter.isProgressiveLoyalty) {
            loyalty_progressive_description.text = resources.getString(R.string.progressive_fidelity_advise)
            loyalty_progressive_description.visibility = View.VISIBLE
        }
        updateVoucherButtonVisibility()
    }

    fun hideLoyalty() {
        loyalty_button.visibility = View.GONE
        updateVoucherButtonVisibility()
    }

    fun showMemberGetMemberPrize(description: String) {
        if (!reviewPresenter.isMemberGetMemberApplied) {
            mMemberGetMemberPrize = description
            member_get_member_discount_container.visibility = View.VISIBLE
            member_get_member_discount.text = description
        } else {
            member_get_member_discount_container.visibility = View.GONE
        }

        if (!reviewPresenter.isUpsellRequested) {
            mgm_radio.jumpDrawablesToCurrentState()
        }

        updateVoucherButtonVisibility()
    }

    fun hideMemberGetMember() {
        member_get_member_button.visibility = View.GONE
        updateVoucherButtonVisibility()
    }

    private fun updateVoucherButtonVisibility() {
        // When loyalty or member-get-member is offered, the voucher becomes one more radio choice;
        // otherwise only the plain voucher button is shown.
        if (loyalty_button.visibility == View.VISIBLE || member_get_member_button.visibility == View.VISIBLE) {
            voucher_radio_button.visibility = View.VISIBLE
            voucher_button_container.visibility = View.GONE
        } else {
            voucher_radio_button.visibility = View.GONE
            voucher_button_container.visibility = View.VISIBLE
        }
    }

    fun showSchedule(description: String) {
        mScheduledDescription = description
        order_schedule_card.visibility = View.VISIBLE
        schedule.text = mScheduledDescription
    }

    fun hideSchedule() {
        order_schedule_card.visibility = View.GONE
    }

    fun showHiddenScheduleContainer() {
        hidden_schedule_order_container.visibility = View.VISIBLE
    }

    fun hideHiddenScheduleContainer() {
        hidden_schedule_order_container.visibility = View.GONE
    }

    fun setInvoice(invoice: Invoice?) {
        mInvoice = invoice
        // Only a document of invoice type 1 that is non-empty and does not contain "111" is
        // displayed, formatted; in every other case the field is cleared. mInvoice keeps the raw
        // invoice for the prefill in onClickInvoiceDocument.
        if (invoice?.type == 1 && !invoice.document.isNullOrEmpty() &&
                !invoice.document!!.contains("111")) {
            invoice_document.text = SpannableStringBuilder(TextHelper.formatDocument(invoice.document))
            invoice_document_container.visibility = View.VISIBLE
        } else {
            invoice_document.text = SpannableStringBuilder("")
            invoice_document_container.visibility = View.VISIBLE
        }
    }

    fun showNeedAddressModal(isTakeout: Boolean, origin: String) {
        val context = context ?: return

        // The view event is tracked here only when takeout exists. The address option below passes
        // mHasTakeOut as isTakeout, so openAddressPicker skips its own tracking in that case.
        if (mHasTakeOut) {
            analytics.trackEvent("address", "view", mapOf("from" to origin))
        }
        // The first lambda opens the address picker, and the second saves the takeout address.
        DialogHelper.showDeliveryMethodDialog(context, mHasTakeOut, isTakeout, {
            openAddressPicker(mHasTakeOut, origin)
        }, {
            selectTakeout(origin)
        })
    }

    fun showUpsellItems(items: List<Item>) {
        // Items with a pizzaSetting open the pizza builder, and all others open the regular item
        // options screen.
        val onOpenItem: (Item) -> Unit = {
            reviewPresenter.trackOrderEvent("view_upsell")

            if (it.pizzaSetting != null) {
                startActivity(IntentsFactory.createPizzaItemsIntent(requireActivity(), it))
            } else {
                startActivity(IntentsFactory.createItemOptionsIntent(requireActivity(), it))
            }
        }

        // An empty list hides the widget; otherwise a fresh adapter replaces the previous one on
        // every call.
        if (items.isEmpty()) {
            upsell_widget.visibility = View.GONE
            return
        }
        upsell_widget.visibility = View.VISIBLE
        val adapter = UpsellWidget.Adapter(onOpenItem)
        adapter.items = items
        adapter.notifyDataSetChanged()
        upsell_widget.recyclerView.adapter = adapter
    }

    internal fun onClickVoucher() {
        val inflater = LayoutInflater.from(context)
        val view: View? = inflater.inflate(R.layout.dialog_voucher, null, false)
        mVoucherView = view
        mVoucherInputLayout = view?.findViewById(R.id.text_wrapper)
        // If the layout lacks the input, the method returns before any dialog is shown, although
        // the view and wrapper fields have already been replaced.
        val input = mVoucherView?.findViewById<EditText>(R.id.text_input) ?: return

        mVoucherDialog = DialogBuilder(baseActivity())
                .setTitle(resources.getString(R.string.discount_voucher))
                .setView(mVoucherView)
                .show()

        val loading = mVoucherView?.findViewById<ProgressBar>(R.id.loading)
        loading?.visibility = View.GONE

        val btn_proceed = mVoucherView?.findViewById<Button>(R.id.btn_proceed)
        btn_proceed?.text = context?.resources?.getString(R.string.use_voucher_code)

        val btn_cancel = mVoucherView?.findViewById<Button>(R.id.btn_cancel)
        btn_cancel?.text = context?.resources?.getString(R.string.cancel)

        val textWrapper = mVoucherView?.findViewById<TextInputLayout>(R.id.text_wrapper)
        textWrapper?.hint = context?.resources?.getString(R.string.voucher_code)

        val btnProceed = mVoucherView?.findViewById<Button>(R.id.btn_proceed)
        // Proceed, cancel and the keyboard action all receive the same input. The focus listener
        // is bound to the fragment rather than the input.
        btnProceed?.setOnClickListener(ReviewOrderFragmentOnClickVoucherClosure(this, input))
        val btnCancel = mVoucherView?.findViewById<Button>(R.id.btn_cancel)
        btnCancel?.setOnClickListener(ReviewOrderFragmentOnClickVoucherClosure2(this, input))
        val dialogView = mVoucherDialog?.findViewById<TextInputEditText>(R.id.text_input)
        dialogView?.setOnEditorActionListener(ReviewOrderFragmentOnClickVoucherClosure3(this, input))
        input.onFocusChangeListener = ReviewOrderFragmentOnClickVoucherClosure4(this)
    }

    internal fun onClickRadioVoucher() {
        reviewPresenter.isUpsellRequested = true
        // Selecting the voucher while progressive loyalty is checked and not yet warned about
        // shows the warning first. Otherwise the current promotion is removed and then the voucher
        // is applied. Tapping an already checked voucher removes it.
        if (!voucher_radio.isChecked) {
            if (reviewPresenter.isProgressiveLoyalty && loyalty_radio.isChecked && !reviewPresenter.isLoyaltySearchStarted) {
                showLoyaltyAlert(ReviewOrderFragmentOnClickRadioVoucherClosure(this))
                return
            }
            applySelectedPromotion(ReviewOrderFragmentOnClickRadioVoucherClosure2(this))
            return
        }
        uncheckRadioButtons()
    }

    internal fun onClickEditCart() {
        reviewPresenter.trackOrderEvent("edit")
        // The cart editor is shown as a child dialog fragment, so it lives and dies with this
        // fragment.
        val editCartFragment = Fragment.instantiate(baseActivity(), EditCartFragment::class.java.name) as EditCartFragment
        editCartFragment.show(childFragmentManager, editCartFragment.tag)
    }

    internal fun onClickLoyalty() {
        reviewPresenter.trackOrderEvent("add_loyalty")
        reviewPresenter.isUpsellRequested = true
        // An unchecked loyalty radio removes the current promotion and applies loyalty. A checked
        // one is removed, but progressive loyalty first needs the one-time warning.
        if (!loyalty_radio.isChecked) {
            applySelectedPromotion(ReviewOrderFragmentOnClickLoyaltyClosure(this))
            return
        }
        if (reviewPresenter.isProgressiveLoyalty && !reviewPresenter.isLoyaltySearchStarted) {
            showLoyaltyAlert(ReviewOrderFragmentOnClickLoyaltyClosure2(this))
            return
        }
        uncheckRadioButtons()
    }

    internal fun onClickMemberGetMember() {
        reviewPresenter.trackOrderEvent("add_mgm")
        reviewPresenter.isUpsellRequested = true
        // Mirrors onClickRadioVoucher: leaving a checked progressive loyalty promotion asks for
        // confirmation once.
        if (!mgm_radio.isChecked) {
            if (reviewPresenter.isProgressiveLoyalty && loyalty_radio.isChecked && !reviewPresenter.isLoyaltySearchStarted) {
                showLoyaltyAlert(ReviewOrderFragmentOnClickMemberGetMemberClosure(this))
                return
            }
            applySelectedPromotion(ReviewOrderFragmentOnClickMemberGetMemberClosure2(this))
            return
        }
        uncheckRadioButtons()
    }

    internal fun onClickSetSchedule() {
        reviewPresenter.trackOrderEvent("set_schedule")
        // Passes the current schedule so the scheduler opens on it; the choice comes back under
        // RC_SCHEDULE.
        openScheduleScreen(reviewPresenter.cart?.cart?.scheduleCalendar()?.timeInMillis)
    }

    internal fun onClickOrderNotes() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_order_notes, null, false)
        val orderNotesInput = dialogView.findViewById<EditText>(R.id.order_notes_input)
        // Prefilled with the notes currently displayed, so editing starts from the last saved
        // text.
        orderNotesInput.setText(order_notes.text ?: "")

        val alertDialog = DialogBuilder(baseActivity())
                .setTitle(R.string.notes_about_your_order)
                .setView(dialogView)
                .setPositiveButton(R.string.change, null)
                .setNegativeButton(R.string.cancel, ReviewOrderFragmentOnClickOrderNotesBuilderClosure(this, orderNotesInput))
                .show()
        alertDialog.show()

        // The positive button gets its listener only after show, replacing the default
        // dismiss-on-click, so the closure decides when the dialog closes. The cancel closure
        // receives the input so it can act on it before closing.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ReviewOrderFragmentOnClickOrderNotesClosure(this, orderNotesInput, alertDialog))
        orderNotesInput.onFocusChangeListener = ReviewOrderFragmentOnClickOrderNotesClosure2(alertDialog)
    }

    internal fun onClickInvoiceDocument() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_invoice_document, null, false)
        val documentInput = dialogView.findViewById<CpfOrCnpjInput>(R.id.document)
        val nameWrapper = dialogView.findViewById<TextInputLayout>(R.id.name_wrapper)
        // Prefills with the invoice document, falling back to mDocument, and then runs the input's
        // after-text-changed handling on that value.
        documentInput.setText(mInvoice?.document ?: mDocument)
        documentInput.handleAfterTextChanged()

        val alertDialog = DialogBuilder(baseActivity())
                .setTitle(R.string.invoice_document)
                .setView(dialogView)
                .setPositiveButton(R.string.change, null)
                .setNegativeButton(R.string.cancel, ReviewOrderFragmentOnClickInvoiceDocumentBuilderClosure(this, documentInput))
                .show()
        alertDialog.show()

        // Same pattern as the notes dialog: the positive closure, which also receives the wrapper,
        // controls whether the dialog closes.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ReviewOrderFragmentOnClickInvoiceDocumentClosure(this, documentInput, nameWrapper, alertDialog))
        documentInput.onFocusChangeListener = ReviewOrderFragmentOnClickInvoiceDocumentClosure2(alertDialog)
    }

    internal fun onClickChangeUserName() {
        reviewPresenter.trackOrderEvent("view_name")
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_change_name, null, false)
        val nameInput = dialogView.findViewById<EditText>(R.id.name)
        val nameWrapper = dialogView.findViewById<TextInputLayout>(R.id.name_wrapper)
        nameInput.setText(mUserName)

        val alertDialog = DialogBuilder(baseActivity())
                .setTitle(R.string.change_name)
                .setView(dialogView)
                .setPositiveButton(R.string.change, null)
                .setNegativeButton(R.string.cancel, ReviewOrderFragmentOnClickChangeUserNameBuilderClosure(this, nameInput))
                .show()
        alertDialog.show()

        // Validation is left to the closure, which gets the wrapper for error display and closes
        // the dialog itself.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ReviewOrderFragmentOnClickChangeUserNameClosure(this, nameInput, nameWrapper, alertDialog))
        nameInput.onFocusChangeListener = ReviewOrderFragmentOnClickChangeUserNameClosure2(alertDialog)
    }

    internal fun onClickAddress() {
        reviewPresenter.trackOrderEvent("view_address")
        // A store with takeout first asks for the delivery method; otherwise the address picker
        // opens directly as a delivery pick.
        if (mHasTakeOut) {
            showNeedAddressModal(true, "cart_address_box")
            return
        }
        openAddressPicker(false, "cart_address_box")
    }

    internal fun onClickPayment() {
        reviewPresenter.trackOrderEvent("begin", "checkout")
        val context = context ?: return

        // In state 2 the order is below the minimum, so the minimum amount is shown and checkout
        // does not start.
        if (mFinishButtonState == 2) {
            DialogBuilder(context)
                    .message(getString(R.string.minimum_order_description, mMinimumOrder.formatCurrency()))
                    .positiveOption(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .show()
            return
        }

        val businessHours = mBusinessHours
        // Checkout requires loaded business hours. When the online option is on, ONLINE overrides
        // the stored preference, and the presenter continues once the store is loaded.
        if (businessHours != null && businessHours.isNotEmpty()) {
            val reviewPresenter = reviewPresenter
            val paymentPreference = if (mShowOnlinePaymentOption) ONLINE else mPaymentPreference
            reviewPresenter.whenStoreLoaded(ReviewOrderPresenterOnAboutToGoToPaymentClosure(reviewPresenter, paymentPreference))
            return
        }

        // Missing hours are logged with a fresh Throwable, which gives a stack trace, and the user
        // only sees a generic error.
        Timber.e(Throwable(), "null or empty business hours")
        showSnackbar(getString(R.string.generic_error))
    }

    internal fun returnToStore() {
        (parentFragment as StoreParentFragment).showStoreTab()
    }

    internal fun hideKeyboardAndDismiss(editText: EditText, dialog: DialogInterface?) {
        // The keyboard is hidden through the input's window token before the dialog is dismissed.
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
        dialog?.dismiss()
    }

    internal fun selectTakeout(origin: String) {
        // Both the selection and completion events are tracked, since picking takeout also
        // finishes the address step.
        analytics.trackEvent("address", "select_takeout", mapOf("from" to origin))
        analytics.trackEvent("address", "done", mapOf("from" to origin))
        // Takeout address
        val address = Address(1, null, 2080767)
        // The fixed takeout address goes through the same saveAddress path as a picked address.
        reviewPresenter.saveAddress(address)
    }

    /**
     * Returns false so back presses are not consumed here.
     */
    override fun onBackPressed(): Boolean = false

    companion object {
        /**
         * The request codes must stay distinct, since onActivityResult tells the four flows apart
         * only by these values.
         */
        private const val RC_LOGIN = 201
        private const val RC_PAYMENT = 200
        private const val RC_SCHEDULE = 203
        private const val RC_ADDRESS = 202
        /**
         * Values of mPaymentPreference: goToPayment opens the online payment screen only for
         * ONLINE.
         */
        private const val PAYMENT = 0
        private const val ONLINE = 1
    }
}
