/*
 * Drives the RecyclerView for a store menu: a header row first, then an optional user message or
 * loading skeleton, then featured-item and category rows. The setters change fields on one shared
 * MenuHeader object and post a change for position 0, so they rely on the header staying first.
 * setCategories replaces every menu row with rows built by an Rx pipeline that is run
 * synchronously. Each row's view type picks its view holder. The holder is bound to the row at its
 * position and unbound when recycled, and every list change is announced through postUpdate.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.FeaturedItemViewHolder
import com.ellenia.direto.holders.UserMessageViewHolder
import com.ellenia.direto.holders.menu.FeaturedItemsViewHolder
import com.ellenia.direto.holders.menu.MenuCategoryViewHolder
import com.ellenia.direto.holders.menu.MenuHeaderViewHolder
import com.ellenia.direto.holders.menu.MenuItemViewHolder
import com.ellenia.direto.holders.menu.MenuLoadingHolder
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.model.ItemRowBase
import com.ellenia.direto.model.LoadingRow
import com.ellenia.direto.model.MenuHeader
import com.ellenia.direto.model.MenuUserMessage
import com.ellenia.direto.model.UserMessage
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.utils.LogError

import com.ellenia.kandoSushi.R

import rx.Observable
import rx.functions.Func1
import rx.observables.BlockingObservable

import timber.log.Timber

class MenuAdapter(private val fragment: StoreFragment,
                  private var recyclerView: RecyclerView) : DeliveryAdapter() {

    /**
     * Backing list for every row; an index here is the adapter position, so each mutation is
     * paired with a notify call for the index it had at that moment.
     */
    val items: ArrayList<ItemRowBase> = ArrayList()
    /**
     * Single loading row instance; showLoading and hideLoading insert and remove this same object,
     * and setBackgroundColor colors it along with the header.
     */
    private val loadingRow: LoadingRow = LoadingRow(ITEM_TYPE_LOADING, LOADING_ROW_ID)
    /**
     * Mutated in place by the setters below, so a header change only needs a rebind of position 0,
     * not a new row.
     */
    val header: MenuHeader = MenuHeader(ITEM_TYPE_MENU_HEADER, MENU_HEADER_ID)

    init {
        initialize()
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {

            ITEM_TYPE_MENU_HEADER -> {
                MenuHeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.menu_header, parent, false),
                    fragment)
            }

            // The loading row is one vertical LinearLayout built in code that stacks three
            // skeleton item layouts, so a single row shows three placeholders.
            ITEM_TYPE_LOADING -> {
                val layout = LinearLayout(fragment.activity)
                layout.orientation = LinearLayout.VERTICAL
                repeat(3) {
                    layout.addView(LayoutInflater.from(parent.context).inflate(R.layout.menu_item_skeleton, parent, false))
                }
                MenuLoadingHolder(layout)
            }

            ITEM_TYPE_MENU_ITEM -> {
                MenuItemViewHolder.create(parent, fragment)
            }

            ITEM_TYPE_FEATURED_ITEM_HEADER -> {
                FeaturedItemsViewHolder.create(parent)
            }

            ITEM_TYPE_FEATURED_ITEM -> {
                FeaturedItemViewHolder.create(parent, fragment)
            }

            ITEM_TYPE_USER_MESSAGE -> {
                UserMessageViewHolder.create(parent)
            }

            else -> {
                // Reached for ITEM_TYPE_MENU_CATEGORY and for any type not listed above.
                MenuCategoryViewHolder.create(parent)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseViewHolder<*>).unbind()
        // Unbinding first lets the holder release its row before the view is reused.
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder as BaseViewHolder<Any>).bind(items[i])
    }

    override fun getRecyclerView(): RecyclerView {
        return this.recyclerView
    }

    override fun getItemId(i: Int): Long {
        // Rows without an id fall back to 0.
        return items[i].itemId() ?: 0L
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(i: Int): Int {
        // A row with no view type maps to 0, which onCreateViewHolder treats as the menu header.
        return items[i].viewType() ?: 0
    }

    fun setStoreName(storeName: String?) {
        header.storeName = storeName
        // Position 0 is assumed to hold the header, as addHeader inserts it there.
        postUpdate { notifyItemChanged(0) }
    }

    fun setDeliveryTimeAndFee(deliveryTimeAndFee: String) {
        header.deliveryTimeAndFee = deliveryTimeAndFee
        postUpdate { notifyItemChanged(0) }
    }

    fun setStoreTimeTable(isOpen: Boolean, timeTable: String, businessHours: List<BusinessHour>, alwaysOpen: Boolean) {
        header.timeTable = timeTable
        header.isOpen = isOpen
        header.businessHours = businessHours
        header.alwaysOpen = alwaysOpen
        postUpdate { notifyItemChanged(0) }
    }

    fun setBackgroundColor(color: Int) {
        header.backgroundColor = color
        loadingRow.backgroundColor = color
        postUpdate { notifyItemChanged(0) }
    }

    fun setHeaderBackgroundImage(headerBackgroundImage: String?) {
        header.headerBackgroundImage = headerBackgroundImage
        postUpdate { notifyItemChanged(0) }
    }

    fun setLogoImage(logoImage: String?) {
        header.logoImage = logoImage
        postUpdate { notifyItemChanged(0) }
    }

    fun setSchedulingDate(schedulingDate: String) {
        header.schedulingDate = schedulingDate
        postUpdate { notifyItemChanged(0) }
    }

    fun setLoyalty(loyalty: LoyaltyProgramInfo) {
        header.loyalty = loyalty
        postUpdate { notifyItemChanged(0) }
    }

    fun setCategories(list: CategoriesList) {
        hideLoading()

        // Old menu rows are collected first and then removed one by one. Each notifyItemRemoved
        // gets the index the row had at that moment. For example, with [header, catA, item, catB],
        // catA is removed at 1, then item at 1, then catB at 1.
        val existingCategories = items.filter {
            it.viewType() == ITEM_TYPE_MENU_CATEGORY ||
                it.viewType() == ITEM_TYPE_MENU_ITEM ||
                it.viewType() == ITEM_TYPE_FEATURED_ITEM ||
                it.viewType() == ITEM_TYPE_FEATURED_ITEM_HEADER
        }.toMutableList()
        for (category in existingCategories) {
            val pos = items.indexOf(category)
            items.remove(category)
            postUpdate { notifyItemRemoved(pos) }
        }

        // Featured item rows first, followed by the rows of each category
        val newItems = BlockingObservable.from(Observable.just(list.featuredItems)
                .filter(Func1 { featuredItems -> !featuredItems.isNullOrEmpty() })
                .flatMap(Func1 { featuredItems -> Observable.from(featuredItems.toItemRows()) })
                .concatWith(Observable.from(list.categories)
                        .filter(Func1 { category -> !category.items.isNullOrEmpty() })
                        .flatMap(Func1 { category -> Observable.from(category.toItemRows()) }))
                .doOnError(LogError.create())
                .toList()).singleOrDefault(ArrayList())

        // Null or empty featured lists and categories without items are filtered out. If nothing
        // remains, the old menu rows are already gone and only the header and message rows stay.
        if (newItems.isEmpty()) {
            Timber.e(Throwable(), "Store menu should have at least one category, but it is empty")
            return
        }

        // New rows are appended after the header and any message rows. With a header and one
        // message present, start is 2, and ten new rows are announced as a range from 2 of size
        // 10.
        val start = items.size
        items.addAll(newItems)
        postUpdate { notifyItemRangeInserted(start, newItems.size) }
    }

    fun addHeader() {
        // Calling this again leaves the list unchanged once a header is at index 0.
        if (items.size > 0 && items[0] is MenuHeader) {
            return
        }

        items.add(0, header)
        postUpdate { notifyItemInserted(0) }
    }

    fun showLoading() {
        if (findLoadingIndex() == -1) {
            // Goes right after the header. Without a header, indexOf gives -1, so the loading row
            // goes to index 0.
            val index = items.indexOf(header) + 1
            items.add(index, loadingRow)
            // The position is looked up when the posted block runs, not when the row is added.
            postUpdate { notifyItemInserted(items.indexOf(loadingRow)) }
        }
    }

    fun hideLoading() {
        val index = findLoadingIndex()
        if (index != -1) {
            items.removeAt(index)
            postUpdate { notifyItemRemoved(index) }
        }
    }

    /**
     * Returns the first LoadingRow found, or -1 when none is present.
     */
    private fun findLoadingIndex(): Int {
        items.forEachIndexed { index, item ->
            if (item is LoadingRow) {
                return index
            }
        }
        return -1
    }

    fun setUserMessage(message: UserMessage) {
        // Each message goes directly after the header, so repeated calls put the newest message
        // first, ahead of any loading row.
        items.add(items.indexOf(header) + 1, MenuUserMessage(message, ITEM_TYPE_USER_MESSAGE, USER_MESSAGE_ID))
        postUpdate { notifyItemInserted(items.indexOf(header) + 1) }
    }

    fun removeUserMessage(id: Long) {
        // Matches on the wrapped message's own id, not the row id. Only the first match is
        // removed, and an unknown id does nothing.
        val pos = items.indexOfFirst { (it as? MenuUserMessage)?.userMessage?.id == id }
        if (pos >= 0) {
            items.removeAt(pos)
            postUpdate { notifyItemRemoved(pos) }
        }
    }

    /**
     * View types picked in onCreateViewHolder, and fixed negative ids for the header, loading and
     * message rows.
     */
    companion object {
        private const val ITEM_TYPE_MENU_HEADER = 0
        private const val ITEM_TYPE_MENU_CATEGORY = 1
        private const val ITEM_TYPE_MENU_ITEM = 2
        private const val ITEM_TYPE_LOADING = 3
        private const val ITEM_TYPE_FEATURED_ITEM_HEADER = 5
        private const val ITEM_TYPE_FEATURED_ITEM = 6
        private const val ITEM_TYPE_USER_MESSAGE = 7

        private const val LOADING_ROW_ID = -2L
        private const val MENU_HEADER_ID = -3L
        private const val USER_MESSAGE_ID = -6L
    }

}
