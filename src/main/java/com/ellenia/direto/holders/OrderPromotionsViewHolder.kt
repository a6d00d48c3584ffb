/*
 * Binds an order-promotions row: its data-bound layout gets the row's model, and while an activity
 * can be found from the row's view, the model's progress and loading LiveData are observed with
 * that activity as the lifecycle owner. Progress values go to a companion helper that looks up the
 * DoubleProgressBar by id, and loading values toggle the loading spinner. `inflate` builds the
 * holder from a parent group.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OrderPromotionsViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.OrderPromotionsViewModel
import com.ellenia.direto.widgets.DoubleProgressBar

class OrderPromotionsViewHolder(private val binding: OrderPromotionsViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {

    override fun onBind(data: Any?) {
        // A null item is allowed and leaves the binding's model null; a non-null value of another
        // type throws ClassCastException here.
        val item = data as OrderPromotionsViewModel?
        binding.model = item
        // With no activity the model is still bound, but no observers are attached.
        val activity = itemView.findActivity() ?: return
        // Observation follows the activity's lifecycle, not the row's.
        item?.progressData?.observe(activity, Observer { setupProgressBar(this, it) })
        // True shows the spinner and false removes it from layout, e.g. loading = false sets it
        // GONE.
        item?.loading?.observe(activity, Observer { binding.loadingProgress.isGone = !it })
    }

    companion object {
        private fun setupProgressBar(
            holder: OrderPromotionsViewHolder,
            data: DoubleProgressBar.ProgressData?
        ) {
            // The bar is found through the holder's item view by id, not through the binding.
            val progressBar = holder.itemView.findViewById<DoubleProgressBar>(R.id.progressBar)
            progressBar.clearMarkers {
            }
        }

        /**
         * The parent only supplies layout params; `false` means the inflated view is not attached
         * to it here.
         */
        fun inflate(parent: ViewGroup): OrderPromotionsViewHolder {
            val binding: OrderPromotionsViewHolderBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                com.ellenia.kandoSushi.R.layout.order_promotions_view_holder,
                parent, false
            )
            return OrderPromotionsViewHolder(binding)
        }
    }
}
