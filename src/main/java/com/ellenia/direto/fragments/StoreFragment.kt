/*
 * A presenter-backed fragment for a store's menu. It creates a StorePresenter, builds a
 * RecyclerView with a MenuAdapter and its header, and offers methods to show loading, categories,
 * extra info buttons and colored alerts. The search button starts a search activity with the
 * loaded categories, and the category it returns arrives through onActivityResult, where the list
 * scrolls to that category's title row. Menu item taps go to the presenter. The display methods do
 * nothing until setupViews has stored the adapter and layout manager.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.MenuAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.ItemFragmentInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Category
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.model.entity.wrapper.CategoriesList
import com.ellenia.direto.presenters.StorePresenter
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar
import com.ellenia.direto.extensions.formatCurrency

// The menu tab of the store: header, featured items and categories, with search and more info
class StoreFragment : BasePresenterFragment(), ItemFragmentInterface, NavigationTabInterface {

    var mStoreId: Long? = null
    var mStoreEncodedName: String? = null
    var mStoreName: String? = null
    var mMenuAdapter: MenuAdapter? = null
    var mLayoutManager: LinearLayoutManager? = null
    /**
     * Counts loading requests still open, and the loading row is hidden only when the count falls
     * back to zero.
     */
    var mIsLoading: Int = 0
    var address: Address? = null
    var mAllowDelivery: Boolean = true
    var mCheapestDeliveryFee: Double? = null
    /**
     * The cheapest fee is shown only when this flag is exactly true, so null counts as unreliable.
     */
    var mReliableCheapestDeliveryFee: Boolean? = null
    var mFreeDeliveryText: String? = null
    var mFormattedPhone: String? = null
    var mBackgroundColor: String? = null
    var mCategoriesColor: String? = null

    /**
     * Kept from showCategories so that search can be given the list.
     */
    private var categories: List<Category>? = null

    /**
     * Relies on createPresenter returning a StorePresenter, and the cast throws otherwise.
     */
    private val storePresenter: StorePresenter get() = getPresenter() as StorePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun createPresenter(): BasePresenter = StorePresenter()

    override fun setupViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(com.ellenia.direto.R.id.store_menu_recycler)
        val layoutManager = LinearLayoutManager(activity)
        mLayoutManager = layoutManager
        recyclerView.layoutManager = layoutManager
        val adapter = MenuAdapter(this, recyclerView)
        mMenuAdapter = adapter
        recyclerView.adapter = adapter
        adapter.addHeader()

        requireView().findViewById<ImageButton>(com.ellenia.direto.R.id.store_search_button).setOnClickListener { openSearch() }
        // The more-info button stays hidden until showMoreInfoOption is called.
        requireView().findViewById<View>(com.ellenia.direto.R.id.store_more_info_button).visibility = View.GONE
    }

    fun startLoading() {
        // Starts stack up, so two startLoading calls need two stopLoading calls before the row
        // hides.
        mIsLoading++
        mMenuAdapter?.showLoading()
    }

    fun stopLoading() {
        // The guard keeps the counter from going negative when stop is called more often than
        // start.
        if (mIsLoading > 0) mIsLoading--
        if (mIsLoading == 0) mMenuAdapter?.hideLoading()
    }

    fun showCategories(list: CategoriesList) {
        categories = list.categories
        mMenuAdapter?.setCategories(list)
    }

    // Fee and time, or the cheapest fee of the store while no address is set
    fun deliveryTimeAndFeeText(store: Store, cartAddress: Address?): String {
        val minTime = store.minWaitingTime ?: 0
        val maxTime = store.maxWaitingTime ?: 0
        // The time shows only when a maximum above 0 is known, and a missing minimum reads as 0:
        // for example, 30 and 45 give "30-45 min".
        val time = if (maxTime > 0) "$minTime-$maxTime min" else ""
        // The address fee's value wins over its price. Without an address fee, the store's
        // cheapest fee is used only when marked reliable.
        val fee = cartAddress?.deliveryFee?.let { it.value ?: it.price }
            ?: mCheapestDeliveryFee?.takeIf { mReliableCheapestDeliveryFee == true }
        // Takeout wins over any fee. An unknown fee shows the free-delivery text or nothing, and a
        // fee of zero or less shows that text or the generic free string.
        val feeText = when {
            cartAddress?.isTakeout() == true -> getString(R.string.delivery_method_takeout)
            fee == null -> mFreeDeliveryText ?: ""
            fee <= 0.0 -> mFreeDeliveryText ?: getString(R.string.free)
            else -> fee.formatCurrency()
        }
        // Empty parts are dropped so no separator dangles: a time of 30-45 with takeout gives
        // "30-45 min • " plus the takeout text, and no time with no fee text gives an empty
        // string.
        return listOf(time, feeText).filter { it.isNotEmpty() }.joinToString(" • ")
    }

    fun showMoreInfoOption() {
        val button = view?.findViewById<View>(com.ellenia.direto.R.id.store_more_info_button) ?: return
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            // The dialog gets this fragment's arguments and is shown in the child fragment
            // manager.
            val dialog = Fragment.instantiate(activity, MoreInfoDialogFragment::class.java.name, arguments) as MoreInfoDialogFragment
            dialog.show(childFragmentManager, dialog.tag)
        }
        // About us and the delivery areas, beside the store's info
        val aboutUs = requireView().findViewById<View>(com.ellenia.direto.R.id.store_about_us_button)
        aboutUs.visibility = View.VISIBLE
        aboutUs.setOnClickListener { startActivity(IntentsFactory.createAboutUsIntent(requireContext())) }
        val deliveryAreas = requireView().findViewById<View>(com.ellenia.direto.R.id.store_delivery_areas_button)
        deliveryAreas.visibility = View.VISIBLE
        deliveryAreas.setOnClickListener { startActivity(IntentsFactory.createDeliveryFeesMapIntent(requireContext(), false)) }
    }

    fun showAlertWithColor(title: String, message: String, color: Int) {
        val root = view ?: return
        // Title and message share one snackbar text on two lines, and the text view allows four
        // lines so that both fit.
        val snackbar = Snackbar.make(root, "$title\n$message", Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(color)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 4
        snackbar.show()
    }

    private fun openSearch() {
        val activity = activity ?: return
        // Search needs the categories, so until showCategories has run the button does nothing.
        val categories = categories ?: return
        startActivityForResult(IntentsFactory.createSearchMenuIntent(activity, categories), SEARCH_REQUEST_CODE)
    }

    override fun onItemSelected(item: Item) {
        storePresenter.onMenuItemClick(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful search result is handled, and a cancelled search leaves the list where
        // it is.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<Category>("category")?.let { scrollToCategory(it) }
        }
    }

    // A category picked in the search: the menu scrolls to its title
    private fun scrollToCategory(category: Category) {
        val adapter = mMenuAdapter ?: return
        // A title row is an ItemRow with no item and the same category id, and when none matches
        // the list stays put.
        val index = adapter.items.indexOfFirst { row ->
            row is ItemRow && row.item == null && row.category?.id == category.id
        }
        // An offset of 0 puts the title row at the top of the list.
        if (index >= 0) mLayoutManager?.scrollToPositionWithOffset(index, 0)
    }

    companion object {
        /**
         * Request codes for results, and onActivityResult checks only the search code.
         */
        const val SEARCH_REQUEST_CODE = 51
        const val ITEM_REQUEST_CODE = 52
    }
}
