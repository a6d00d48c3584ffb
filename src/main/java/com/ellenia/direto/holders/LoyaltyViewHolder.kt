/*
 * Shows a LoyaltyViewModel through a data-binding layout and draws its progress LiveData on a
 * DoubleProgressBar. create inflates the binding. bind hands the binding the view model, with the
 * hosting activity as lifecycle owner so LiveData-backed texts refresh, and then subscribes
 * showProgress to the progress stream.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.LoyaltyViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.widgets.DoubleProgressBar
import com.ellenia.kandoSushi.R

// The loyalty program card of the promotions tab
class LoyaltyViewHolder(private val binding: LoyaltyViewHolderBinding) : BaseViewHolder<LoyaltyViewModel>(binding.root) {

    override fun bind(obj: LoyaltyViewModel?) {
        // The card's texts arrive after it is bound (postValue)
        binding.lifecycleOwner = itemView.findActivity() as? LifecycleOwner
        binding.setViewModel(obj)
        // Applies the new view model at once, so a recycled card doesn't draw the previous one's
        // values.
        binding.executePendingBindings()
        val activity = itemView.findActivity() ?: return
        // Drops every observer the activity holds on this LiveData before adding one, so rebinding
        // doesn't stack duplicates.
        obj?.progress?.removeObservers(activity)
        obj?.progress?.observe(activity, Observer { showProgress(it) })
    }

    // The user's progress towards the goal, a marker at each order and the rewards at their steps
    private fun showProgress(data: DoubleProgressBar.ProgressData?) {
        val bar = binding.root.findViewById<DoubleProgressBar>(R.id.progressBar)
        bar.clearMarkers {
            // A missing or non-positive total returns before any division. With a total of 10, a
            // progress of 3 gives 30 percent, and a step at 5 sits at fraction 0.5.
            if (data == null || data.total <= 0.0) return@clearMarkers
            bar.progressPercent = data.progress / data.total * 100
            data.commonSteps?.forEach { bar.addMarker(it / data.total) }
            data.rewardsSteps?.forEach { (step, text) -> bar.addTooltipMarker(step / data.total, text) }
        }
    }

    companion object {
        fun create(parent: ViewGroup): LoyaltyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<LoyaltyViewHolderBinding>(inflater, R.layout.loyalty_view_holder, parent, false)
            return LoyaltyViewHolder(binding)
        }
    }
}
