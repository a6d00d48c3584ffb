/*
 * Holds the choices for an item until it goes to the cart. startOptions must run first, because
 * the other calls return early while baseItem is null. It fills selected from the cart item being
 * edited. Each option click or sort change edits selected or sortOrders and then calls publish.
 * publish rebuilds every row and reprices. Amount changes only reprice. addItem checks, in order,
 * that the item is available, that the store is open, and that each property's minimum is met;
 * only then does it build the cart item. The store is observed from the first startOptions until
 * onCleared.
 */
package com.ellenia.direto.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Option
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.data.ItemErrorData
import com.ellenia.direto.viewmodel.data.OptionsData

// The options of an item being put in the cart: its properties with their options (within each
// property's minimum and maximum), notes, amount and price; the item goes to the cart when valid
abstract class OptionsViewModel : BaseViewModel() {

    val optionsData = MutableLiveData<List<OptionsData>>()
    val updatedIndexes = MutableLiveData<List<Number>>()
    val quantity = MutableLiveData<Int>()
    val amount = MutableLiveData<Int>()
    val price = MutableLiveData<Double>()
    val sortProperty = MutableLiveData<String>()
    val itemError = MutableLiveData<ItemErrorData.ViewModel>()
    @JvmField
    val title = MutableLiveData<String>()

    /**
     * This is false when the item's status is UNAVAILABLE or SHORT_SUPPLY. It disables the option
     * rows and clicks, and it makes addItem show ItemUnavailable.
     */
    var enabled = true
        protected set

    // The menu item with every option, the cart item being edited and the chosen flavours
    protected var baseItem: Item? = null
    protected var editedItem: Item? = null
    protected var flavors: List<Item> = emptyList()

    /**
     * Holds the chosen options for each property id, in the order they were added. Properties
     * without an id share the key -1.
     */
    private val selected = LinkedHashMap<Long, MutableList<Option>>()
    /**
     * A null comparator keeps the options in the item's own order.
     */
    private val sortOrders = mutableMapOf<Long, Comparator<Option>?>()
    private var notes: String = ""
    /**
     * This becomes true only once addItem finds a property below its minimum. From then on every
     * publish marks such properties.
     */
    private var showErrors = false

    private val cartRepository by lazy { CartRepository() }
    private var storeLiveData: LiveData<Store>? = null
    private var store: Store? = null
    /**
     * The store stays null until the repository emits. While it is null, addItem skips the
     * opening-hours check.
     */
    private val storeObserver = Observer<Store?> { store = it }

    protected fun startOptions(item: Item, flavors: List<Item>, edited: ItemWithProperties?) {
        baseItem = item
        this.flavors = flavors
        editedItem = edited?.item
        // Clearing here stops a second startOptions from keeping the earlier choices.
        selected.clear()
        edited?.properties.orEmpty().forEach { chosen ->
            val id = chosen.property?.id ?: return@forEach
            selected[id] = chosen.options.orEmpty().toMutableList()
        }
        notes = edited?.item?.observation ?: ""
        amount.value = edited?.item?.amount ?: 1
        // This is the number of flavours, but at least 1. With no flavours it is 1.
        quantity.value = flavors.size.coerceAtLeast(1)
        title.value = item.name
        enabled = item.status != STATUS_UNAVAILABLE && item.status != STATUS_SHORT_SUPPLY
        // The store is subscribed only once, even if startOptions runs again.
        if (storeLiveData == null) {
            storeLiveData = StoreRepository().getStore().also { it.observeForever(storeObserver) }
        }
        publish()
    }

    override fun onCleared() {
        super.onCleared()
        // A forever observer is never removed on its own, so it is removed here.
        storeLiveData?.removeObserver(storeObserver)
    }

    private fun properties(): List<Item.Property> = baseItem?.properties.orEmpty()

    /**
     * Sums the quantities, and a null quantity counts as 1. For example, options with quantity 2
     * and null count as 3.
     */
    private fun countOf(property: Item.Property): Int = selected[property.id ?: -1L]?.sumOf { it.quantity ?: 1 } ?: 0

    // The rows: header, then each property with its options, then the notes
    private fun publish() {
        val item = baseItem ?: return
        val rows = mutableListOf<OptionsData>()
        rows.add(OptionsData.Header(OptionsData.ItemOption(editedItem ?: item, item, flavors)))
        properties().forEach { property ->
            val count = countOf(property)
            // The row carries the count, whether the property is required (minimum above 0), and
            // an error flag when errors are shown and the count is below the minimum.
            rows.add(OptionsData.Property(property, count, property.minimum > 0, showErrors && count < property.minimum))
            val options = property.options.orEmpty().let { list -> sortOrders[property.id ?: -1L]?.let { list.sortedWith(it) } ?: list }
            options.forEach { option ->
                val checked = isChecked(property, option)
                // With a maximum of 1 or less a click swaps the choice, so adding is always
                // allowed. An option stays enabled when it is checked, so it can be unchecked. For
                // example, with a maximum of 3 and 3 chosen, only the checked options stay
                // enabled.
                val canAdd = property.maximum <= 1 || count < property.maximum
                rows.add(OptionsData.Option(option, property, checked, enabled && (checked || canAdd)))
            }
            rows.add(OptionsData.Divider)
        }
        rows.add(OptionsData.Notes(notes))
        optionsData.value = rows
        updatePrice()
    }

    private fun isChecked(property: Item.Property, option: Option): Boolean =
        selected[property.id ?: -1L]?.any { it.id == option.id } == true

    // A property of one option works as a radio group; otherwise options toggle up to the maximum
    fun onOptionClicked(property: Item.Property, option: Option) {
        if (!enabled) return
        val key = property.id ?: -1L
        val chosen = selected.getOrPut(key) { mutableListOf() }
        when {
            // A chosen option is removed on click whatever the maximum is.
            chosen.any { it.id == option.id } -> chosen.removeAll { it.id == option.id }
            property.maximum <= 1 -> {
                chosen.clear()
                chosen.add(option.copy(quantity = 1))
            }
            // For example, with a maximum of 2 and 2 chosen, the click falls to the else branch
            // and nothing is republished.
            countOf(property) < property.maximum -> chosen.add(option.copy(quantity = 1))
            else -> return
        }
        publish()
    }

    fun onNotesChanged(text: String?) {
        // The notes are only stored, not published; addItem reads them.
        notes = text ?: ""
    }

    fun onPropertyClicked(propertyId: Long?) {
        val property = properties().firstOrNull { it.id == propertyId } ?: return
        // Only the property name is sent; the view answers through one of the sortBy calls with
        // that name.
        sortProperty.value = property.name
    }

    fun sortByDefault(propertyName: String?) = sort(propertyName, null)

    fun sortByName(propertyName: String?) = sort(propertyName, compareBy { it.name?.toLowerCase() ?: "" })

    fun sortByPrice(propertyName: String?) = sort(propertyName, compareBy { it.price ?: 0.0 })

    private fun sort(propertyName: String?, comparator: Comparator<Option>?) {
        // The first property with that name is the one that gets sorted.
        val property = properties().firstOrNull { it.name == propertyName } ?: return
        sortOrders[property.id ?: -1L] = comparator
        publish()
    }

    fun increaseAmount() {
        // The amount is capped at MAX_AMOUNT, so 99 stays at 99.
        amount.value = ((amount.value ?: 1) + 1).coerceAtMost(MAX_AMOUNT)
        updatePrice()
    }

    fun decreaseAmount() {
        // The amount never goes below 1.
        amount.value = ((amount.value ?: 1) - 1).coerceAtLeast(1)
        updatePrice()
    }

    // The unit price before the options: the item's price, or the pizza's from its flavours
    protected open fun unitBasePrice(): Double = baseItem?.numericPrice ?: 0.0

    /**
     * Adds each chosen option's totalPrice across every property; this sum counts once for each
     * unit.
     */
    private fun optionsPrice(): Double = selected.values.sumOf { options -> options.sumOf { it.totalPrice() } }

    private fun updatePrice() {
        // For example, a base of 20.0 with options of 5.0 and an amount of 2 gives 50.0.
        price.value = (unitBasePrice() + optionsPrice()) * (amount.value ?: 1)
    }

    // Puts the item in the cart, or shows what is missing or why it can't be ordered
    fun addItem() {
        val item = baseItem ?: return
        if (!enabled) {
            itemError.value = ItemErrorData.ViewModel(
                actionType = ItemErrorDialogViewModel.ActionType.ItemUnavailable,
                storeIsOpen = store?.isOpenNow == true,
                description = item.name
            )
            return
        }
        val store = store
        // A null isOpenNow counts as closed here. isOrderable decides between offering to schedule
        // and showing the business hours.
        if (store != null && store.isOpenNow != true) {
            itemError.value = ItemErrorData.ViewModel(
                actionType = if (store.isOrderable()) ItemErrorDialogViewModel.ActionType.SetSchedule else ItemErrorDialogViewModel.ActionType.SeeBusinessHours,
                storeIsOpen = false,
                nextBusinessHour = store.getOpeningTime(),
                canSchedule = store.isOrderable(),
                hasTakeout = store.isTakeoutAvailable()
            )
            return
        }
        // Instead of adding the item, the errors are turned on and the rows are rebuilt to mark
        // the missing properties.
        if (properties().any { countOf(it) < it.minimum }) {
            showErrors = true
            publish()
            return
        }

        // Only properties with a choice are kept. Each is copied without its full option list and
        // paired with just the chosen options.
        val chosenProperties = properties().filter { countOf(it) > 0 }.map { property ->
            ItemWithProperties.PropertyWithOptions(property.copy(options = null), selected[property.id ?: -1L].orEmpty().toList())
        }
        // The uid comes from the edited cart item and is null for a new item. Blank notes become a
        // null observation.
        val cartItem = item.copy(
            uid = editedItem?.uid,
            amount = amount.value ?: 1,
            observation = notes.takeIf { it.isNotBlank() },
            properties = chosenProperties.mapNotNull { it.property?.copy(options = it.options) }
        )
        // numericPrice holds the unit base price only, without the options.
        cartItem.numericPrice = unitBasePrice()
        val storeId = AppSettings.default.storeId
        cartRepository.addItem(CartWithItems(Cart(storeId = storeId)), ItemWithProperties(cartItem, flavors, chosenProperties)) {
            // Once the repository calls back, an empty Intent is posted to intentLiveData.
            intentLiveData.postValue(Intent())
        }
    }

    companion object {
        private const val MAX_AMOUNT = 99
        const val STATUS_UNAVAILABLE = "UNAVAILABLE"
        const val STATUS_SHORT_SUPPLY = "SHORT_SUPPLY"
    }
}
