/*
 * Binds an order line whose text colours follow isChecked and whose controls follow isEditable.
 * Both observers are fields, so onBind can detach them from the previous model before switching.
 * It then attaches them to the new model with the hosting activity as owner, and setHighlighted
 * does the recolouring.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.OrderItemViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderItemViewModel
import com.ellenia.kandoSushi.R

class OrderItemViewHolder(private val binding: OrderItemViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    companion object {

        fun create(group: ViewGroup): OrderItemViewHolder {
            return OrderItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(group.context), R.layout.order_item_view_holder, group, false))
        }

        /**
         * The parameter named itemView is the holder. When checked, the property, amount, name and
         * price text all turn pinkishGrey. When unchecked, the properties turn warmGray and the
         * other three turn black.
         */
        fun setHighlighted(itemView: OrderItemViewHolder, isChecked: Boolean) {
            val propertyColor = itemView.itemView.resources.getColor(if (isChecked) R.color.pinkishGrey else R.color.warmGray)
            itemView.itemView.findViewById<TextView>(com.ellenia.direto.R.id.propertiesText).setTextColor(propertyColor)
            val textColor = itemView.itemView.resources.getColor(if (!isChecked) R.color.black else R.color.pinkishGrey)
            itemView.itemView.findViewById<TextView>(com.ellenia.direto.R.id.amountText).setTextColor(textColor)
            itemView.itemView.findViewById<TextView>(com.ellenia.direto.R.id.nameText).setTextColor(textColor)
            itemView.itemView.findViewById<TextView>(com.ellenia.direto.R.id.priceText).setTextColor(textColor)
        }
    }

    private val checkedObserver = Observer<Boolean> { isChecked: Boolean ->
        setHighlighted(this, isChecked)
    }

    /**
     * When editable, only the next-step arrow shows. Otherwise the increment and decrement buttons
     * show and the arrow is hidden, so the two modes never appear together.
     */
    private val editableObserver = Observer<Boolean> { isEditable: Boolean ->
        if (isEditable) {
            itemView.findViewById<View>(com.ellenia.direto.R.id.ivItemNextStep).visibility = View.VISIBLE
            itemView.findViewById<View>(com.ellenia.direto.R.id.ivAmountInc).visibility = View.GONE
            itemView.findViewById<View>(com.ellenia.direto.R.id.ivAmountDec).visibility = View.GONE
        } else {
            itemView.findViewById<View>(com.ellenia.direto.R.id.ivItemNextStep).visibility = View.GONE
            itemView.findViewById<View>(com.ellenia.direto.R.id.ivAmountInc).visibility = View.VISIBLE
            itemView.findViewById<View>(com.ellenia.direto.R.id.ivAmountDec).visibility = View.VISIBLE
        }
    }

    override fun onBind(item: Any?) {
        // Both removals must come before the reassignment below, while binding.model still refers
        // to the old model.
        binding.model?.isChecked?.removeObserver(checkedObserver)
        binding.model?.isEditable?.removeObserver(editableObserver)
        // A null item leaves no model, so neither observer is attached again.
        binding.model = item as OrderItemViewModel?
        itemView.findActivity()?.let { activity ->
            binding.model?.isChecked?.observe(activity, checkedObserver)
            binding.model?.isEditable?.observe(activity, editableObserver)
        }
    }
}
