/*
 * Binds one PaymentItem of the payment list: an icon looked up by the item id, a coloured label,
 * an optional description and the radio state. A tap on an enabled row passes the numeric id, the
 * label and the change flag to the fragment's PaymentMethodsPresenter. The fee given at
 * construction only feeds the change hint.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.ellenia.direto.adapters.PaymentMethodAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.presenters.PaymentMethodsPresenter
import com.ellenia.direto.utils.PaymentMethodUtil
import com.ellenia.kandoSushi.R

/** A pay-on-delivery form; a tap selects it (and asks for change when the form needs it). */
class PaymentMethodViewHolder(
    view: View,
    private val presenterFragment: BasePresenterFragment,
    private val fee: Double
) : BaseViewHolder<PaymentMethodAdapter.PaymentMethodItem>(view) {

    /**
     * Looked up once per holder; a missing id throws when the holder is built.
     */
    private val iconView: ImageView = view.findViewById(R.id.icon)!!
    private val titleView: TextView = view.findViewById(R.id.title)!!
    private val descriptionView: TextView = view.findViewById(R.id.description)!!
    private val selectedView: RadioButton = view.findViewById(R.id.selected)!!

    override fun bind(obj: PaymentMethodAdapter.PaymentMethodItem?) {
        val item = obj as? PaymentMethodAdapter.PaymentItem ?: return
        val method = item.method

        iconView.setImageResource(PaymentMethodUtil.Companion.getCardIconRes(item.id))
        titleView.text = item.label
        titleView.setTextColor(item.color)
        val requiresChange = method?.requiresChange == true
        // The item's own description wins. Otherwise a method needing change with a positive fee,
        // such as 5.0, shows the change_baseline text with that fee formatted. Otherwise the line
        // is hidden.
        descriptionView.text = when {
            !item.description.isNullOrEmpty() -> item.description
            requiresChange && fee > 0 -> itemView.context.getString(R.string.change_baseline, fee.formatCurrency())
            else -> null
        }
        descriptionView.visibility = if (descriptionView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        selectedView.isChecked = item.isSelected

        itemView.isEnabled = item.isEnabled
        itemView.alpha = if (item.isEnabled) 1f else 0.5f
        // Disabled rows show at half opacity, and the listener checks again so their taps do
        // nothing; a non-numeric id reaches the presenter as null.
        itemView.setOnClickListener {
            if (!item.isEnabled) return@setOnClickListener
            (presenterFragment.presenter as PaymentMethodsPresenter)
                .onSelectPaymentMethod(item.id?.toLongOrNull(), item.label, requiresChange)
        }
    }
}
