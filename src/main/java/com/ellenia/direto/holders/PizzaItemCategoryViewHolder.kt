/*
 * Displays a category header within an item list: create inflates the data-binding layout
 * unattached to the parent, and bind gives the category view model to the binding, which fills the
 * views.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.PizzaItemCategoryViewHolderBinding
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel
import com.ellenia.kandoSushi.R

class PizzaItemCategoryViewHolder(private val binding: PizzaItemCategoryViewHolderBinding) : BaseViewHolder<PizzaItemCategoryViewModel>(binding.root) {

    override fun bind(obj: PizzaItemCategoryViewModel?) {
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): PizzaItemCategoryViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<PizzaItemCategoryViewHolderBinding>(inflater, R.layout.pizza_item_category_view_holder, parent, false)
            // The holder keeps the binding so later binds can set the model without looking up
            // views.
            return PizzaItemCategoryViewHolder(binding)
        }
    }
}
