/*
 * Shows the pizza flavour picker. items decides the kind of each row, and viewModels supplies the
 * model bound at that position; neither one notifies when assigned. The listener object is the
 * input side: search, category and flavour taps update the PizzaItemsViewModel and then call
 * refresh. refresh rebuilds the rows from that view model, filters them by the query, and
 * publishes the result through the view model's currentItems and items. Flavour taps edit the
 * pizza's selected items list in place and report the new count through selectedCount.
 */
package com.ellenia.direto.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.PizzaItemCategoryViewHolder
import com.ellenia.direto.holders.PizzaItemSearchViewHolder
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.kandoSushi.R

// The flavour list of the pizza builder: search bar, category titles and flavours
class PizzaItemAdapter(private val viewModel: PizzaItemsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onQueryChanged(query: String)
        fun onCategorySelected(category: Int)
        fun onItemClicked(item: Item)
    }

    var items: List<PizzaItemData> = emptyList()
    var viewModels: List<BaseViewModel?> = emptyList()

    // Search, category and flavour choices change the pizza held by the screen's view model
    val listener = object : Listener {
        override fun onQueryChanged(query: String) {
            // Repeating the same query does nothing, which avoids a rebuild on every debounce
            // tick.
            if (viewModel.query == query) return
            viewModel.query = query
            // the search bar's debounced query arrives off the main thread, where the rows can't be set
            Handler(Looper.getMainLooper()).post { refresh() }
        }

        // Unlike the query, a category change is handled on the calling thread and rebuilds at
        // once.
        override fun onCategorySelected(category: Int) {
            viewModel.category = category
            refresh()
        }

        // Example with maxFlavors 2: with one flavour chosen, a tap adds another. With two chosen,
        // a third tap sets MaxFlavorsReached and leaves both the selection and the count
        // unchanged. Tapping a flavour that is already chosen removes it whatever the limit.
        override fun onItemClicked(item: Item) {
            val pizza = viewModel.pizza ?: return
            // Creates the list and stores it on the pizza when it is absent, so the edits below
            // land on the pizza itself.
            val selected = pizza.selectedItems ?: mutableListOf<Item>().also { pizza.selectedItems = it }
            // A missing limit counts as one flavour.
            val maxFlavors = pizza.item?.pizzaSetting?.maxFlavors ?: 1
            // Flavours are matched by itemId, so a different Item object with the same id counts
            // as already chosen.
            val existing = selected.firstOrNull { it.itemId == item.itemId }
            when {
                existing != null -> selected.remove(existing)
                // With a limit of one or less, a new tap replaces the chosen flavour instead of
                // being refused.
                maxFlavors <= 1 -> {
                    selected.clear()
                    selected.add(item)
                }
                selected.size < maxFlavors -> selected.add(item)
                else -> {
                    viewModel.state.value = PizzaItemsViewModel.State.MaxFlavorsReached
                    return
                }
            }
            viewModel.selectedCount.value = selected.size
            refresh()
        }
    }

    // Rebuilds the rows for the current category and query, keeping the search bar
    private fun refresh() {
        // Without a pizza, the rows stay as they were.
        val pizza = viewModel.pizza ?: return
        val query = viewModel.query.trim().toLowerCase()
        val rows = viewModel.buildItemList(pizza)
        // Example: the query "tom" over [Search, Category A, Tomato, Category B, Onion] keeps
        // Search, Category A and Tomato. Category B is dropped because none of its flavours
        // matched.
        val filtered = if (query.isEmpty()) rows else {
            val result = mutableListOf<PizzaItemData>()
            var pendingTitle: PizzaItemData.Category? = null
            rows.forEach { row ->
                when (row) {
                    is PizzaItemData.Search -> result.add(row)
                    is PizzaItemData.Category -> pendingTitle = row
                    is PizzaItemData.Item -> if (row.item.name?.toLowerCase()?.contains(query) == true) {
                        // A category title is added once, just before its first matching flavour.
                        pendingTitle?.let { result.add(it) }
                        pendingTitle = null
                        result.add(row)
                    }
                }
            }
            result
        }
        // currentItems keeps a plain copy of the filtered rows next to the observable value.
        viewModel.currentItems = filtered
        viewModel.items.value = filtered
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PizzaItemData.Search -> TYPE_SEARCH
            is PizzaItemData.Category -> TYPE_CATEGORY
            is PizzaItemData.Item -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SEARCH -> PizzaItemSearchViewHolder.inflate(parent)
            TYPE_CATEGORY -> PizzaItemCategoryViewHolder.create(parent)
            else -> FlavorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pizza_flavor_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<Any>).bind(viewModels.getOrNull(position))
    }

    /**
     * The shorter list wins, so a row is never drawn without both its data and its model.
     */
    override fun getItemCount(): Int = minOf(items.size, viewModels.size)

    // A flavour: name, description, price and whether it is on the pizza
    class FlavorViewHolder(view: View) : BaseViewHolder<Any>(view) {
        override fun onBind(item: Any?) {
            // Any model other than a flavour leaves the row as it was.
            val model = item as? PizzaItemViewModel ?: return
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.flavor_name).text = model.name.value
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.flavor_name).setTextColor(AppSettings.default.color)
            val description = itemView.findViewById<TextView>(com.ellenia.direto.R.id.flavor_description)
            description.text = model.description.value
            // A blank description removes the line from the layout instead of leaving an empty
            // gap.
            description.visibility = if (model.description.value.isNullOrBlank()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(com.ellenia.direto.R.id.flavor_price).text = model.price.value
            itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.flavor_check).isChecked = model.isSelected.value == true
            itemView.setOnClickListener { model.onClick() }
            // The checkbox gets the same handler, so a tap on the box also reaches onClick; the
            // box's checked state is set again from isSelected on the next bind.
            itemView.findViewById<CheckBox>(com.ellenia.direto.R.id.flavor_check).setOnClickListener { model.onClick() }
        }
    }

    companion object {
        private const val TYPE_SEARCH = 0
        private const val TYPE_CATEGORY = 1
        private const val TYPE_ITEM = 2
    }
}
