/*
 * Styles an options row from its model's status: text colours, border drawables, the mandatory
 * label and the status icon. Each holder keeps one statusObserver instance. onBind detaches it
 * from the previously bound model before switching, then attaches it to the new model's status
 * with the hosting activity as lifecycle owner. Every status change then goes through setStatus,
 * which picks one of three styles: error, success, or a neutral default.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsPropertyViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.OptionsPropertyViewModel

class OptionsPropertyViewHolder(private val binding: OptionsPropertyViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    /**
     * Kept as a field so the exact instance passed to observe can later be removed. Inside the
     * lambda, this is the holder.
     */
    private val statusObserver = Observer<OptionsPropertyViewModel.PropertyStatus?> { status ->
        setStatus(this, status)
    }

    companion object {

        fun create(group: ViewGroup): OptionsPropertyViewHolder {
            return OptionsPropertyViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(group.context),
                    com.ellenia.kandoSushi.R.layout.options_property_view_holder,
                    group,
                    false)
            )
        }

        /**
         * Each branch sets the same seven view properties, so switching status fully replaces the
         * previous style.
         */
        @JvmStatic
        fun setStatus(holder: OptionsPropertyViewHolder, itemStatus: OptionsPropertyViewModel.PropertyStatus?) {
            when (itemStatus) {
                // Error paints the options, mandatory and quantity text red and gives mandatory
                // and quantity the error border. It shows the mandatory label without the status
                // icon.
                OptionsPropertyViewModel.PropertyStatus.Error -> {
                    holder.itemView.findViewById<TextView>(R.id.optionsText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.red_warning))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.red_warning))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).background = holder.itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.rounded_border_item_error)
                    holder.itemView.findViewById<TextView>(R.id.quantityText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.red_warning))
                    holder.itemView.findViewById<TextView>(R.id.quantityText).background = holder.itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.rounded_border_item_error)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.statusIcon).visibility = View.GONE
                }
                // Success turns the options and quantity text green, with the available border on
                // quantity. It hides the mandatory label and shows the status icon.
                OptionsPropertyViewModel.PropertyStatus.Success -> {
                    holder.itemView.findViewById<TextView>(R.id.optionsText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.jadeGreen))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.warmGray))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).background = holder.itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.rounded_border_item_unavailable)
                    holder.itemView.findViewById<TextView>(R.id.quantityText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.jadeGreen))
                    holder.itemView.findViewById<TextView>(R.id.quantityText).background = holder.itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.rounded_border_item_available)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.statusIcon).visibility = View.VISIBLE
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.optionsText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.darkGray))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.warmGray))
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).background = holder.itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.rounded_border_item_unavailable)
                    holder.itemView.findViewById<TextView>(R.id.quantityText).setTextColor(holder.itemView.resources.getColor(com.ellenia.kandoSushi.R.color.warmGray))
                    holder.itemView.findViewById<TextView>(R.id.quantityText).background = holder.itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.rounded_border_item_unavailable)
                    holder.itemView.findViewById<TextView>(R.id.mandatoryText).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.statusIcon).visibility = View.GONE
                }
            }
        }
    }

    override fun onBind(item: Any?) {
        // A null item unbinds the model and leaves status unobserved.
        val model = item as OptionsPropertyViewModel?
        binding.model?.status?.removeObserver(statusObserver)
        binding.model = model
        // If no activity can be found, no observer is attached and the row keeps whatever style
        // was last applied.
        itemView.findActivity()?.let { activity ->
            model?.status?.observe(activity, statusObserver)
        }
    }
}
