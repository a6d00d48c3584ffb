/*
 * Draws one date cell of a scheduler list and outlines it according to the selection state of its
 * SchedulerDateViewModel. The constructor gives the cell's background shape its own state and a
 * gray border. onBind swaps the bound model and moves a single reused observer from the old
 * model's isSelected LiveData to the new one. Each later change of isSelected goes to
 * applySelectionStroke, which recolors the border of that same GradientDrawable in place.
 */
package com.ellenia.direto.holders

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ellenia.direto.R
import com.ellenia.direto.databinding.SchedulerDateViewHolderBinding
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.holders.viewmodel.SchedulerDateViewModel
import com.ellenia.direto.utils.AppSettings

class SchedulerDateViewHolder(private val binding: SchedulerDateViewHolderBinding) :
    BaseViewHolder<Any>(binding.root) {

    /**
     * Kept as one instance so onBind can detach exactly this observer from the previous model
     * before attaching it to the next.
     */
    private val selectionObserver = Observer<Boolean> { selected -> applySelectionStroke(this, selected) }

    init {
        val cell = itemView.findViewById<ImageView>(R.id.scheduleCell)
        // mutate() keeps stroke changes from reaching other views that share the drawable loaded
        // from the same resource; the stroke width 5 is in pixels.
        val shape = cell.background.mutate() as GradientDrawable
        shape.setStroke(5, ContextCompat.getColor(itemView.context, com.ellenia.kandoSushi.R.color.clearGray))
        cell.background = shape
    }

    override fun onBind(item: Any?) {
        val viewModel = item as SchedulerDateViewModel?
        binding.model?.isSelected?.removeObserver(selectionObserver)
        binding.model = viewModel
        val activity = itemView.findActivity()
        val lifecycleOwner = activity as? LifecycleOwner

        // When the activity is absent or isn't a LifecycleOwner, nothing is observed and the
        // border keeps its last color.
        if (lifecycleOwner != null) {
            viewModel?.isSelected?.observe(lifecycleOwner, selectionObserver)
        }
    }

    companion object {

        fun inflate(parent: ViewGroup): SchedulerDateViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: SchedulerDateViewHolderBinding = DataBindingUtil.inflate(inflater,
                com.ellenia.kandoSushi.R.layout.scheduler_date_view_holder, parent, false)
            return SchedulerDateViewHolder(binding)
        }

        // Selected cells get the app's color as border, the others a light gray one.
        @JvmStatic
        fun applySelectionStroke(holder: SchedulerDateViewHolder, isSelected: Boolean?) {
            // A null value leaves the border as it is.
            isSelected?.run {
                if (this) {
                    val cell = holder.itemView.findViewById<ImageView>(R.id.scheduleCell)
                    val shape = cell.background as GradientDrawable
                    shape.setStroke(5, AppSettings.default.color)
                    cell.background = shape
                } else {
                    val cell = holder.itemView.findViewById<ImageView>(R.id.scheduleCell)
                    val shape = cell.background as GradientDrawable
                    shape.setStroke(5,
                        ContextCompat.getColor(holder.itemView.context, com.ellenia.kandoSushi.R.color.clearGray))
                    cell.background = shape
                }
            }
        }
    }
}
