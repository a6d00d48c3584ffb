/*
 * Fills the review-order screen from a cart snapshot whose values are captured at construction and
 * applied each time the object is invoked with the fragment. It sets the order info, notes,
 * totals, finish-button state, free-delivery progress, delivery fee and the discount banner. The
 * order info string is mapped on the io scheduler and handed to the fragment on the main thread.
 * The fragment's price and state fields are assigned before updateFinishButton runs, so that call
 * sees the new values. It must be invoked while the fragment has a view, because requireView
 * throws otherwise.
 */
package com.ellenia.direto.presenters

import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentShowOrderInfoClosure
import com.ellenia.direto.fragments.ReviewOrderFragmentShowOrderInfoClosure2
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.widgets.DeliveryCardView
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.kandoSushi.R
import com.google.android.material.textfield.TextInputEditText
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class ReviewOrderPresenterOnSetUpCartClosure(
	private val orderInfo: String,
	private val notes: String,
	private val total: Double,
	private val subtotal: Double,
	private val minimumOrder: Double,
	private val freeDeliveryMinimum: Double,
	private val hideDeliveryFee: Boolean,
	private val isDeliveryFree: Boolean,
	private val deliveryFee: Double,
	private val hideDiscount: Boolean,
	private val cartWithItems: CartWithItems,
	private val discountValue: Double
) : (ReviewOrderFragment) -> Unit {

	override fun invoke(fragment: ReviewOrderFragment) {
		// An empty orderInfo shows the empty-state card and skips the Rx mapping entirely.
		if (orderInfo.isEmpty()) {
			fragment.requireView().findViewById<DeliveryCardView>(R.id.order_info_container).visibility = View.GONE
			fragment.requireView().findViewById<DeliveryCardView>(R.id.order_info_empty).visibility = View.VISIBLE
		} else {
			fragment.requireView().findViewById<DeliveryCardView>(R.id.order_info_container).visibility = View.VISIBLE
			fragment.requireView().findViewById<DeliveryCardView>(R.id.order_info_empty).visibility = View.GONE
			// ReviewOrderFragmentShowOrderInfoClosure runs on the io scheduler, and
			// ReviewOrderFragmentShowOrderInfoClosure2 receives its result on the main thread,
			// where views may be touched.
			Observable.just<String>(orderInfo)
						.map(ReviewOrderFragmentShowOrderInfoClosure(orderInfo))
						.subscribeOn(DefaultSchedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(ReviewOrderFragmentShowOrderInfoClosure2(fragment))
		}

		// Notes are not overwritten while the field has focus, so a refresh does not replace text
		// the user is typing.
		if (!fragment.requireView().findViewById<TextInputEditText>(R.id.order_notes).isFocused)
			fragment.requireView().findViewById<TextInputEditText>(R.id.order_notes).setText(SpannableStringBuilder(notes))

		// The formatted total is kept in mTotal and reused for both the total label and the finish
		// button.
		fragment.mTotalPrice = total
		fragment.mTotal = total.formatCurrency()
		fragment.requireView().findViewById<DeliveryTextView>(R.id.total).text = fragment.mTotal
		fragment.requireView().findViewById<TextView>(R.id.finishButtonTotal).text = fragment.mTotal
		fragment.mSubtotalPrice = subtotal
		fragment.requireView().findViewById<DeliveryTextView>(R.id.subtotal).text = subtotal.formatCurrency()
		fragment.mMinimumOrder = minimumOrder

		// The state is 3 when the subtotal is at least 0.01 and reaches the minimum, or when no
		// minimum is set; otherwise it is 2. For example, minimum 20 with subtotal 15 gives 2,
		// subtotal 25 gives 3, and minimum 0 with subtotal 0 gives 3.
		fragment.mFinishButtonState = when {
			(subtotal >= 0.01 && subtotal >= minimumOrder) || minimumOrder <= 0 -> 3
			else -> 2
		}
		// Runs after mFinishButtonState is assigned, so the button reflects the state just
		// computed.
		fragment.updateFinishButton()

		// A zero threshold hides the progress card, and otherwise exactly one of three branches
		// fills it.
		if (freeDeliveryMinimum == 0.toDouble()) {
			fragment.requireView().findViewById<DeliveryCardView>(R.id.free_delivery_progress_card).visibility = View.GONE
		} else {
			fragment.requireView().findViewById<TextView>(R.id.free_delivery_minimum_value).text = freeDeliveryMinimum.formatCurrency()
			fragment.requireView().findViewById<DeliveryCardView>(R.id.free_delivery_progress_card).visibility = View.VISIBLE

			// Threshold reached: the bar is full, the text is green and the check icon is shown.
			if (subtotal >= freeDeliveryMinimum) {
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_value).text = freeDeliveryMinimum.formatCurrency()
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).text =
						Html.fromHtml(fragment.resources.getString(R.string.free_delivery_attained))
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).setTextColor(
						fragment.resources.getColor(R.color.light_green)
				)
				fragment.requireView().findViewById<ImageView>(R.id.check_outline).visibility = View.VISIBLE
				fragment.requireView().findViewById<ImageView>(R.id.check_outline).setColorFilter(
						fragment.resources.getColor(R.color.light_green)
				)
				fragment.requireView().findViewById<ProgressBar>(R.id.free_delivery_progressbar).setProgress(100)
			} else if (subtotal == 0.toDouble()) {
				fragment.requireView().findViewById<ImageView>(R.id.check_outline).visibility = View.GONE
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).text =
						Html.fromHtml(fragment.resources.getString(R.string.free_delivery_minimum_order, freeDeliveryMinimum.formatCurrency()))
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).setTextColor(
						fragment.resources.getColor(R.color.black)
				)
				fragment.requireView().findViewById<ProgressBar>(R.id.free_delivery_progressbar).setProgress(0)
			} else {
				fragment.requireView().findViewById<ImageView>(R.id.check_outline).visibility = View.GONE
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).text =
						Html.fromHtml(
								fragment.resources.getString(
										R.string.free_delivery_remaining_value,
										(freeDeliveryMinimum - subtotal).formatCurrency()
								)
						)
				fragment.requireView().findViewById<TextView>(R.id.free_delivery_progress).setTextColor(
						fragment.resources.getColor(R.color.black)
				)
				fragment.requireView().findViewById<ProgressBar>(R.id.free_delivery_progressbar).setProgress(
						(subtotal / freeDeliveryMinimum * 100).toInt()
				)
			}
		}

		if (hideDeliveryFee) {
			fragment.setDeliveryFeeVisible(false)
		} else {
			fragment.setDeliveryFeeVisible(true)
			// A free delivery shows the free label and leaves mDeliveryFee untouched; only a paid
			// fee updates it.
			if (isDeliveryFree) {
				fragment.requireView().findViewById<DeliveryTextView>(R.id.delivery_fee_label).text =
						fragment.resources.getString(R.string.free)
			} else {
				fragment.mDeliveryFee = deliveryFee.formatCurrency()
				fragment.requireView().findViewById<DeliveryTextView>(R.id.delivery_fee_label).text = fragment.mDeliveryFee
			}
		}

		// At most one banner is shown, checked in the order loyalty, voucher, member-get-member. A
		// null cart or no flag set shows none.
		if (!hideDiscount) {
			val cart = cartWithItems.cart
			if (cart?.isLoyalty == true) {
				fragment.showLoyaltyApplied(discountValue.formatCurrency())
			} else if (cart?.isVoucher == true) {
				fragment.showVoucherDiscount(discountValue.formatCurrency())
			} else if (cart?.isMemberGetMember == true) {
				fragment.showMemberGetMemberPrize(discountValue.formatCurrency())
			}
		}
	}
}
