/*
 * Shows the pizza item list for one pizza, binding it to a view model whose loading flag, item
 * list, selection state and total each drive one private update method. Item data is mapped into
 * per-row view models for the adapter. The selection state colors the labels and borders and
 * installs the click handlers on the next-step button and the extras tab, so those controls react
 * only after a state has been emitted. A click checks the chosen flavors and then posts an intent,
 * which launchIntent starts with a shared-element transition on the tab indicator.
 */
package com.ellenia.direto.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.PizzaItemAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.databinding.PizzaItemFragmentBinding
import com.ellenia.direto.decorators.DefaultDividerItemDecoration
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.PizzaItemCategoryViewModel
import com.ellenia.direto.viewmodel.PizzaItemSearchViewModel
import com.ellenia.direto.viewmodel.PizzaItemViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel
import com.ellenia.direto.viewmodel.PizzaItemsViewModel.State
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.pizza_item_fragment.*

class PizzaItemsFragment : BaseFragment<PizzaItemsViewModel, PizzaItemFragmentBinding>() {

    override fun getViewModelClass() = PizzaItemsViewModel::class.java

    override fun getLayoutId() = R.layout.pizza_item_fragment

    // Lazy because it reads the recycler view's context, so it must first be touched once the view
    // exists, as onViewCreated does.
    private val dividerItemDecoration by lazy {
        DefaultDividerItemDecoration(pizzaItemRecyclerView.context)
    }

    private val adapter by lazy {
        PizzaItemAdapter(viewModel)
    }

    override fun initViews() {
        binding.viewModel = viewModel
        viewModel.loadingVisible.observe(
            this,
            Observer { updateLoadingState(it) }
        )
        viewModel.items.observe(
            this,
            Observer { updateItems(it) }
        )
        viewModel.state.observe(
            this,
            Observer { updateStateColors(it) }
        )
        viewModel.total.observe(
            this,
            Observer { updateNextPrice(it) }
        )
    }

    // The transition name is set before it is read back into the shared-element pair. The activity
    // must be attached or this throws. If the activity is not an AppCompatActivity, nothing is
    // started.
    override fun launchIntent(intent: Intent, requestCode: Int) {
        ViewCompat.setTransitionName(tabIndicator, getString(R.string.tabIndicatorTransition))
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity!!,
            Pair(
                tabIndicator,
                ViewCompat.getTransitionName(tabIndicator)
            )
        )
        (activity as? AppCompatActivity)?.startActivityFromFragment(this, intent, requestCode, options.toBundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recycler setup happens here, after the synthetic view references are available.
        pizzaItemRecyclerView.layoutManager = LinearLayoutManager(activity)
        pizzaItemRecyclerView.adapter = adapter
        pizzaItemRecyclerView.addItemDecoration(dividerItemDecoration)
        tabIndicator.setBackgroundColor(AppSettings.default.color)
        setupToolbar(toolbar)
    }

    // A null value counts as not loading, so the placeholder is hidden and every shimmer stops.
    private fun updateLoadingState(isLoading: Boolean?) {
        if (isLoading == true) {
            loading.visibility = View.VISIBLE
            loadingHeader.startShimmerAnimation()
            loadingItemOne.startShimmerAnimation()
            loadingItemTwo.startShimmerAnimation()
            loadingItemThree.startShimmerAnimation()
        } else {
            loading.visibility = View.GONE
            loadingHeader.stopShimmerAnimation()
            loadingItemOne.stopShimmerAnimation()
            loadingItemTwo.stopShimmerAnimation()
            loadingItemThree.stopShimmerAnimation()
        }
    }


    // A null list is ignored. The old size is read before the adapter lists are replaced because
    // the change notifications need the previous row count. Data of any other subtype maps to a
    // null row view model.
    private fun updateItems(items: List<PizzaItemData>?) {
        items ?: return
        val sizeBefore = adapter.items.size
        adapter.viewModels =
                items.map {
                    when (it) {
                        is PizzaItemData.Search -> PizzaItemSearchViewModel(it, adapter.listener)
                        is PizzaItemData.Category -> PizzaItemCategoryViewModel(it)
                        is PizzaItemData.Item -> PizzaItemViewModel(it, adapter.listener)
                        else -> null
                    }
                }
        adapter.items = items
        // The first row stays in place; only the rows after it are replaced
        if (sizeBefore == 0) adapter.notifyDataSetChanged() else {
            adapter.notifyItemRangeRemoved(1, sizeBefore -1)
            adapter.notifyItemRangeInserted(1, items.size -1)
        }
    }

    private fun updateStateColors(state: State?) {
        // Both flavor-limit errors share the warning color. Null and any other state fall back to
        // gray.
        val selectedTextColor = when(state) {
            State.Success -> R.color.jadeGreen
            State.MaxFlavorsReached,
            State.MinFlavorsReached -> R.color.red_warning
            else -> R.color.warmGray
        }
        val selectedBorder = when(state) {
            State.Success -> R.drawable.rounded_border_item_available
            State.MaxFlavorsReached,
            State.MinFlavorsReached -> R.drawable.rounded_border_item_error
            else -> R.drawable.rounded_border_item_unavailable
        }
        val color = resources.getColor(selectedTextColor)
        descriptionText.setTextColor(color)
        selectedText.setTextColor(color)
        selectedText.background = resources.getDrawable(selectedBorder)
        // The listeners are reassigned on every state emission, and nothing else in this class
        // sets them.
        nextStepButton.setOnClickListener { goToNextStep() }
        extrasTab.setOnClickListener { goToNextStep() }
        // Any non-null state other than Success hides the keyboard.
        if (state != null && state != State.Success) activity.hideKeyboard()
        // MaxFlavorsReached still gets the active button color and black tab text. Only the other
        // states are grayed out.
        when(state) {
            State.Success,
            State.MaxFlavorsReached -> {
                nextStepButton.applyColor(AppSettings.default.color)
                extrasTab.setTextColor(Color.BLACK)
            }
            else -> {
                nextStepButton.applyColor(resources.getColor(R.color.warmGray))
                extrasTab.setTextColor(resources.getColor(R.color.shimmer_color))
            }
        }
    }

    // The total is nullable and is formatted as currency inside the next_price string.
    private fun updateNextPrice(it: Double?) {
        nextStepButton.text = getString(R.string.next_price, it.formatCurrency())
    }

    // The checks run in order. With no pizza, a null state is posted and nothing else happens.
    // With no flavors, MinFlavorsReached is posted and the flow stops.
    private fun goToNextStep() {
        with(viewModel) {
            val pizza = pizza
            if (pizza == null) {
                state.postValue(null)
                return@with
            }
            val flavors = pizza.flavors
            if (flavors.isNullOrEmpty()) {
                state.postValue(State.MinFlavorsReached)
                return@with
            }
            // Without a configured limit, one flavor is allowed. For example, a limit of 2 with 3
            // flavors posts MaxFlavorsReached, yet the options intent is still posted right after.
            val maxFlavors = pizza.item?.pizzaSetting?.maxFlavors ?: 1
            if (flavors.size > maxFlavors) state.postValue(State.MaxFlavorsReached)
            plainIntentLiveData.postValue(
                IntentsFactory.createPizzaOptionsIntent(app, pizza, itemWithProperties)
            )
        }

    }
}
