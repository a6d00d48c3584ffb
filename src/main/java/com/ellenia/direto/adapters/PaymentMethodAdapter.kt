/*
 * Lists payment methods for a presenter fragment, with an optional loading row kept at position 0.
 * Each PaymentMethodItem's viewType picks the layout: 0 for a PaymentItem row built with the
 * current fee, and 1 for a loading row. setMethods removes the loading row and appends
 * PaymentItems built from PaymentMethod records. updateSelection marks the item whose id matches
 * and clears the rest. Every change is notified through postUpdate rather than immediately.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.GenericLoadingViewHolder
import com.ellenia.direto.holders.PaymentMethodViewHolder
import com.ellenia.direto.model.PaymentMethod
import com.ellenia.kandoSushi.R

class PaymentMethodAdapter(private val presenterFragment: BasePresenterFragment, private var recyclerView: RecyclerView?) : DeliveryAdapter() {

	override fun getRecyclerView(): RecyclerView? {
		return recyclerView
	}

	/**
	 * fee is read only when a payment row holder is created, so changing it later does not affect
	 * holders that already exist.
	 */
	var fee: Double = 0.toDouble()
	val methods = ArrayList<PaymentMethodAdapter.PaymentMethodItem>()
	/**
	 * This colour is copied into each PaymentItem that setMethods creates, so it must be set
	 * before that call to take effect.
	 */
	var textColor: Int = -16777216

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val holder: BaseViewHolder<*>
		if (viewType == 0) {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method, parent, false)
			holder = PaymentMethodViewHolder(view, presenterFragment, fee)
		} else {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
			holder = GenericLoadingViewHolder(view)
		}
		return holder as RecyclerView.ViewHolder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as BaseViewHolder<PaymentMethodAdapter.PaymentMethodItem>).bind(methods[position])
	}

	fun updateSelection(paymentMethodId: Long?) {
		val length = methods.size
		for (i in 0 until length) {
			val method = methods[i]
			if (method is PaymentMethodAdapter.PaymentItem) {
				// The Long id is compared in its string form, so a null id compares as "null".
				if (method.id == paymentMethodId.toString()) {
					// Only rows whose selection state actually changes are notified.
					if (!method.isSelected) {
						method.isSelected = true
						postUpdate { notifyItemChanged(i) }
					}
				} else if (method.isSelected) {
					method.isSelected = false
					postUpdate { notifyItemChanged(i) }
				}
			}
		}
	}

	override fun getItemViewType(position: Int): Int {
		val method = methods[position]
		return method.viewType
	}

	override fun getItemCount(): Int {
		return methods.size
	}

	fun setMethods(methods: List<PaymentMethod>) {
		// The loading row is removed first, so the size read next is the index where the new rows
		// start.
		hideLoading()
		val size = this@PaymentMethodAdapter.methods.size
		val list = ArrayList<PaymentMethodAdapter.PaymentMethodItem>()
		for (dbMethod in methods) {
			val item = PaymentMethodAdapter.PaymentItem()
			item.id = dbMethod.id
			item.label = dbMethod.name
			item.description = dbMethod.description
			// enabled is force-unwrapped, so a null value throws.
			item.isEnabled = dbMethod.enabled!!
			item.method = dbMethod
			item.color = textColor
			list.add(item)
		}
		this@PaymentMethodAdapter.methods.addAll(list)
		// Here methods is the parameter, so the second argument is the count of new rows. For
		// example, 2 existing rows plus 3 new methods notify 3 rows inserted at 2.
		postUpdate { notifyItemRangeInserted(size, methods.size) }
	}

	fun showLoading() {
		// A loading row is inserted only when the list is empty or position 0 is not already a
		// loading row, so repeated calls add just one.
		if (methods.size <= 0 || methods[0].viewType != 1) {
			methods.add(0, PaymentMethodAdapter.PaymentLoading())
			postUpdate { notifyItemInserted(0) }
		}
	}

	fun hideLoading() {
		if (methods.size > 0 && methods[0].viewType == 1) {
			methods.removeAt(0)
			postUpdate { notifyItemRemoved(0) }
		}
	}

	interface PaymentMethodItem {
		val viewType: Int
	}

	class PaymentItem : PaymentMethodAdapter.PaymentMethodItem {

		var id: String? = null
		var label: String? = null
		var description: String? = null
		var isEnabled: Boolean = false
		var color: Int = 0
		var method: PaymentMethod? = null
		private var selected: Boolean = false

		/**
		 * The getter latches: once the PaymentMethod reports selected, the local flag becomes true
		 * and stays true until the setter clears it. The setter writes both flags.
		 */
		var isSelected: Boolean
			get() {
				if (method!!.selected) {
					selected = true
				}
				return selected
			}
			set(selected) {
				this.selected = selected
				method!!.selected = selected
			}

		override val viewType: Int
			get() = 0
	}

	class PaymentLoading : PaymentMethodAdapter.PaymentMethodItem {

		override val viewType: Int
			get() = 1
	}

	companion object
}
