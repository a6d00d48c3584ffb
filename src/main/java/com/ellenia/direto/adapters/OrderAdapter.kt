/*
 * Shows an order as rows, one for each OrderData entry in items. Assigning items builds one view
 * model per entry right away into models, which stays index-aligned with items, and then redraws
 * the whole list. updatePromotions and updateContactChannels swap a single entry for new data
 * through that same setter. As a result, every row's model is rebuilt, not only the one that
 * changed. Each OrderData subtype maps to exactly one view type, holder and model, so adding a
 * subtype means extending createModel, getItemViewType, onCreateViewHolder and onBindViewHolder
 * together.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.OrderAddressViewHolder
import com.ellenia.direto.holders.OrderContactChannelsViewHolder
import com.ellenia.direto.holders.OrderFooterViewHolder
import com.ellenia.direto.holders.OrderIdViewHolder
import com.ellenia.direto.holders.OrderItemViewHolder
import com.ellenia.direto.holders.OrderPaymentMethodViewHolder
import com.ellenia.direto.holders.OrderPromotionsViewHolder
import com.ellenia.direto.holders.OrderStatusViewHolder
import com.ellenia.direto.holders.OrderTitleViewHolder
import com.ellenia.direto.holders.OrderWarningViewHolder
import com.ellenia.direto.holders.viewmodel.OrderAddressViewModel
import com.ellenia.direto.holders.viewmodel.OrderContactChannelsViewModel
import com.ellenia.direto.holders.viewmodel.OrderFooterViewModel
import com.ellenia.direto.holders.viewmodel.OrderIdViewModel
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.direto.holders.viewmodel.OrderPaymentMethodViewModel
import com.ellenia.direto.holders.viewmodel.OrderPromotionsViewModel
import com.ellenia.direto.holders.viewmodel.OrderStatusViewModel
import com.ellenia.direto.holders.viewmodel.OrderTitleViewModel
import com.ellenia.direto.holders.viewmodel.OrderWarningViewModel
import com.ellenia.direto.model.entity.ContactChannel
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.viewmodel.data.OrderData

/** Rows of an order: status, items, totals, payment, address, promotions and contact channels. */
class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	var items: List<OrderData> = emptyList()
		set(value) {
			field = value
			// models has to be rebuilt before the notify, because onBindViewHolder reads models by
			// position. For example, items [Status, Item, Footer] gives three models at indexes 0
			// to 2.
			models = value.map { createModel(it) }
			notifyDataSetChanged()
		}

	/**
	 * Index-aligned with items; only the items setter writes it.
	 */
	private var models: List<Any> = emptyList()

	/**
	 * Only the first promotions row is replaced. When there is none the call does nothing, and a
	 * null info is still handed to the new row.
	 */
	fun updatePromotions(info: LoyaltyProgramInfo?) {
		val index = items.indexOfFirst { it is OrderData.OrderPromotions }
		if (index < 0) return
		replace(index, OrderData.OrderPromotions(info, false))
	}

	/**
	 * Only the first contact-channels row is replaced. When there is none the call does nothing.
	 */
	fun updateContactChannels(channels: List<ContactChannel>?) {
		val index = items.indexOfFirst { it is OrderData.OrderContactChannels }
		if (index < 0) return
		replace(index, OrderData.OrderContactChannels(channels, false))
	}

	/**
	 * A copy is changed and then assigned, because items is read-only and only assignment runs the
	 * setter that rebuilds models and notifies.
	 */
	private fun replace(index: Int, data: OrderData) {
		val newItems = items.toMutableList()
		newItems[index] = data
		items = newItems
	}

	/**
	 * The when has no else, so OrderData must be sealed; a new subtype will not compile until it
	 * gets a model here.
	 */
	private fun createModel(data: OrderData): Any = when (data) {
		is OrderData.OrderStatus -> OrderStatusViewModel(data)
		is OrderData.OrderTitle -> OrderTitleViewModel(data)
		is OrderData.OrderId -> OrderIdViewModel(data)
		is OrderData.OrderItem -> OrderItemViewModel(data)
		is OrderData.OrderFooter -> OrderFooterViewModel(data)
		is OrderData.OrderPaymentMethod -> OrderPaymentMethodViewModel(data)
		is OrderData.OrderAddress -> OrderAddressViewModel(data)
		is OrderData.OrderPromotions -> OrderPromotionsViewModel(data)
		is OrderData.OrderContactChannels -> OrderContactChannelsViewModel(data)
		is OrderData.OrderWarning -> OrderWarningViewModel(data)
	}

	override fun getItemViewType(position: Int): Int = when (items[position]) {
		is OrderData.OrderStatus -> STATUS
		is OrderData.OrderTitle -> TITLE
		is OrderData.OrderId -> ID
		is OrderData.OrderItem -> ITEM
		is OrderData.OrderFooter -> FOOTER
		is OrderData.OrderPaymentMethod -> PAYMENT_METHOD
		is OrderData.OrderAddress -> ADDRESS
		is OrderData.OrderPromotions -> PROMOTIONS
		is OrderData.OrderContactChannels -> CONTACT_CHANNELS
		is OrderData.OrderWarning -> WARNING
	}

	/**
	 * WARNING, and any unknown type, falls to the warning holder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
		STATUS -> OrderStatusViewHolder.create(parent)
		TITLE -> OrderTitleViewHolder.inflate(parent)
		ID -> OrderIdViewHolder.create(parent)
		ITEM -> OrderItemViewHolder.create(parent)
		FOOTER -> OrderFooterViewHolder.create(parent)
		PAYMENT_METHOD -> OrderPaymentMethodViewHolder.create(parent)
		ADDRESS -> OrderAddressViewHolder.create(parent)
		PROMOTIONS -> OrderPromotionsViewHolder.inflate(parent)
		CONTACT_CHANNELS -> OrderContactChannelsViewHolder.create(parent)
		else -> OrderWarningViewHolder.inflate(parent)
	}

	/**
	 * Some holders take the model as Any through onBind, while others need the cast to their own
	 * model type; a holder paired with the wrong model fails that cast.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val model = models[position]
		when (holder) {
			is OrderStatusViewHolder -> holder.onBind(model)
			is OrderTitleViewHolder -> holder.onBind(model)
			is OrderIdViewHolder -> holder.bind(model as OrderIdViewModel)
			is OrderItemViewHolder -> holder.onBind(model)
			is OrderFooterViewHolder -> holder.bind(model as OrderFooterViewModel)
			is OrderPaymentMethodViewHolder -> holder.bind(model as OrderPaymentMethodViewModel)
			is OrderAddressViewHolder -> holder.bind(model as OrderAddressViewModel)
			is OrderPromotionsViewHolder -> holder.onBind(model)
			is OrderContactChannelsViewHolder -> holder.onBind(model)
			is OrderWarningViewHolder -> holder.onBind(model)
		}
	}

	/**
	 * Equal to the size of models, since the setter builds both at once.
	 */
	override fun getItemCount(): Int = items.size

	companion object {
		private const val STATUS = 0
		private const val TITLE = 1
		private const val ID = 2
		private const val ITEM = 3
		private const val FOOTER = 4
		private const val PAYMENT_METHOD = 5
		private const val ADDRESS = 6
		private const val PROMOTIONS = 7
		private const val CONTACT_CHANNELS = 8
		private const val WARNING = 9
	}
}
