/*
 * Drives a pizza flavor picker: on activity creation it either fetches an item wrapper by a saved
 * uid or reads an item from the saved state, binds a Pizza for it and then loads the full pizza
 * from the repository. A loaded pizza is flattened into one list of a search header, category
 * titles and flavor rows, filtered by the chosen category and by hidden status. bindPizza marks
 * flavors found in itemWithProperties as selected, copies their amounts, and observes
 * selectedCount to refresh the counter, state and total price. Views read every result from the
 * LiveData fields.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Pizza
import com.ellenia.direto.model.entity.PizzaSetting
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.ItemRepository
import com.ellenia.direto.repositories.PizzaRepository
import com.ellenia.direto.viewmodel.data.PizzaItemData
import com.ellenia.kandoSushi.R

class PizzaItemsViewModel : BaseViewModel() {
    val pizzaRepository by lazy { createPizzaRepository() }
    private val itemRepository by lazy { createItemRepository() }

    /**
     * Holds the flavors whose ids and amounts bindPizza turns into the preselected flavors; while
     * null, no flavor is preselected.
     */
    var itemWithProperties: ItemWithProperties? = null
    var pizza: Pizza? = null
        /**
         * Only bindPizza assigns this, so selection state and price inputs always come from its
         * last call.
         */
        private set
    // 0 = all, 1 = savory, 2 = sweet (same order as the search options)
    var category: Int = 0
    private var item: Item? = null

    val state = MutableLiveData<State>()
    val counterText = MutableLiveData<String>()
    val contentVisible = MutableLiveData<Boolean>()
    @JvmField val headerVisible = MutableLiveData<Boolean>()
    val hint = MutableLiveData<String>()
    val emptyVisible = MutableLiveData<Boolean>()
    val calculationEnabled = MutableLiveData<Boolean>()
    val itemName = MutableLiveData<String>()

    val loadingVisible = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<PizzaItemData>>()
    val total = MutableLiveData<Double>()

    /**
     * Last list built by onPizzaLoaded, kept alongside the items LiveData.
     */
    var currentItems: List<PizzaItemData> = mutableListOf()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        // A missing uid reads as 0 here, so both a missing key and a stored 0 take the else
        // branch.
        if ((savedInstanceState?.getLong("pizza_uid") ?: 0L) != 0L) {
            val uid = savedInstanceState?.getLong("pizza_uid") ?: 0L
            // Restores a pizza that is already in the cart
            itemRepository.getItem(uid).observeValue {
                itemWithProperties = it
                itemWithProperties?.item?.let { cartItem ->
                    bindPizza(Pizza(item = cartItem))
                    loadPizza(cartItem.itemId)
                }
            }
        } else {
            // With no saved state, item stays null, so loadPizza receives null and the empty view
            // is shown.
            item = savedInstanceState?.getParcelable("item")
            bindPizza(Pizza(item = item))
            loadPizza(item?.itemId)
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK posts an empty Intent to intentLiveData; any other result does
            // nothing here.
            intentLiveData.postValue(Intent())
        }
    }

    var selectedCount = MutableLiveData<Int>()

    private fun loadPizza(pizzaUid: Long?) {
        val uid = pizzaUid ?: 0L
        // Null and 0 are treated alike: no repository call, only the empty view.
        if (uid == 0L) {
            showEmpty()
        } else {
            loadingVisible.postValue(true)
            pizzaRepository.getPizza(uid).observeValue {
                if (it != null) {
                    onPizzaLoaded(it)
                } else {
                    showEmpty()
                }
            }
        }
    }

    private fun onPizzaLoaded(pizza: Pizza) {
        emptyVisible.postValue(false)
        contentVisible.postValue(true)
        headerVisible.postValue(true)
        loadingVisible.postValue(false)
        bindPizza(pizza)
        // bindPizza must run first because createSearchData and buildCategoryItems read this.pizza
        // and its selectedItems.
        currentItems = buildItemList(pizza)
        // Set synchronously with setValue, so this must run on the main thread, while the flags
        // above are posted and may land later.
        items.value = currentItems
        selectedCount.postValue(this.pizza?.selectedItems?.size ?: 0)
    }

    /**
     * Example: with category 1 and both lists present, the result is Search, the savory title,
     * then the visible savory flavors; a null list, or one whose flavors are all hidden, adds
     * nothing.
     */
    fun buildItemList(pizza: Pizza): List<PizzaItemData> {
        val items = mutableListOf<PizzaItemData>()
        items.add(createSearchData())
        if (category == 0 || category == 1) {
            pizza.savoryItems?.let { savoryItems ->
                val savoryTitle = app.getString(R.string.savory_pizzas)
                items.addAll(buildCategoryItems(savoryItems, savoryTitle))
            }
        }
        if (category == 0 || category == 2) {
            pizza.sweetItems?.let { sweetItems ->
                val sweetTitle = app.getString(R.string.sweet_pizzas)
                items.addAll(buildCategoryItems(sweetItems, sweetTitle))
            }
        }
        return items
    }

    var query = ""

    fun createSearchData(): PizzaItemData.Search {
        // Category options are offered only when the pizza has both savory and sweet flavors;
        // otherwise the search header carries null options.
        return if (pizza?.hasSavoryItems() == true && pizza?.hasSweetItems() == true) {
            PizzaItemData.Search(query, category, listOf(
                app.getString(R.string.all_pizzas),
                app.getString(R.string.savory_pizzas),
                app.getString(R.string.sweet_pizzas)
            ))
        } else {
            PizzaItemData.Search(query, category, null)
        }
    }

    /**
     * A flavor is dropped when its status is HIDDEN; a row is selected when some selected item has
     * the same itemId.
     */
    private fun buildCategoryItems(items: List<Item>, title: String) = items
            .filterNot { it.status == "HIDDEN" }.let { visibleItems ->
                if (visibleItems.isEmpty()) {
                    listOf()
                } else {
                    mutableListOf<PizzaItemData>().apply {
                        add(PizzaItemData.Category(title))
                        addAll(visibleItems.map {
                            PizzaItemData.Item(it, isSelected = pizza?.selectedItems?.find { item -> item.itemId == it.itemId } != null)
                        })
                    }
                }
            }

    private fun bindPizza(pizza: Pizza) {
        // Without a pizza setting the flavor limit falls back to 1, which also picks the plural
        // form of the hint.
        val maxFlavors = pizza.item?.pizzaSetting?.maxFlavors ?: 1

        this.pizza = pizza.apply {
            // The pizza's own quantity is set back to 1, and it multiplies the total below.
            item?.amount = 1 // reset
            // Savory matches are added before sweet ones; each match takes its amount from
            // itemWithProperties, which may be null.
            selectedItems = mutableListOf<Item>().apply {
                pizza.savoryItems?.filter {
                    itemWithProperties?.items?.any { item -> item.itemId == it.itemId } == true
                }?.onEach {
                    it.amount = itemWithProperties?.items?.find { item -> item.itemId == it.itemId }?.amount
                }?.let { this@apply.addAll(it) }

                pizza.sweetItems?.filter {
                    itemWithProperties?.items?.any { item -> item.itemId == it.itemId } == true
                }?.onEach {
                    it.amount = itemWithProperties?.items?.find { item -> item.itemId == it.itemId }?.amount
                }?.let { this@apply.addAll(it) }
            }
        }

        hint.value = app.resources.getQuantityString(R.plurals.choose_x_to_y_flavors, maxFlavors, maxFlavors)
        itemName.value = pizza.item?.name
        calculationEnabled.postValue(pizza.item?.pizzaSetting != null)
        selectedCount.value = pizza.selectedItems?.size ?: 0
        // The observer recomputes state, counter and total on every later selectedCount change,
        // using the pizza and maxFlavors captured by this call.
        selectedCount.observeForever { selectedCount ->
            if (selectedCount != null) {
                // Only Success is set here; zero selected flavors clears the state to null.
                state.value = when {
                    selectedCount > 0 -> State.Success
                    else -> null
                }
                counterText.value = app.getString(R.string.x_slash_y, selectedCount, maxFlavors)
                // Example: two flavors with totalPrice 10 and 20 and amounts 1 each give Sum 30
                // and Average 30 / 2 = 15; a null amount counts as 1 in the Average divisor, and a
                // missing setting yields 0.
                val extras = if (pizza.selectedItems.isNullOrEmpty()) 0.0 else when (pizza.item?.pizzaSetting?.calculationType) {
                    PizzaSetting.CalculationType.Sum -> pizza.selectedItems!!.map { it.totalPrice }.sum()
                    PizzaSetting.CalculationType.Max -> pizza.selectedItems!!.maxBy { it.numericPrice ?: 0.0 }?.numericPrice?: 0.0
                    PizzaSetting.CalculationType.Min -> pizza.selectedItems!!.minBy { it.numericPrice ?: 0.0 }?.numericPrice?: 0.0
                    PizzaSetting.CalculationType.Average -> pizza.selectedItems!!.map { it.totalPrice }.sum().div(pizza.selectedItems!!.sumBy { it.amount?: 1}.toDouble())
                    else -> 0.0
                }
                // Example: extras 15, basePrice 5 and amount 1 give (15 + 5) * 1 = 20.
                total.value = (extras + pizza.basePrice) * (pizza.item?.amount?.toDouble() ?: 1.0)
            }
        }
    }

    /**
     * Leaves headerVisible as it is.
     */
    private fun showEmpty() {
        emptyVisible.postValue(true)
        contentVisible.postValue(false)
        loadingVisible.postValue(false)
    }

    /**
     * Only Success is assigned in this class.
     */
    enum class State {
        Success,
        MinFlavorsReached,
        MaxFlavorsReached
    }

    companion object
}
