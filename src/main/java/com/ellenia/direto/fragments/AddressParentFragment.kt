/*
 * Hosts a tabbed address picker: a view pager of zip code, my location, my street and, unless
 * hidden, saved-address child fragments. onCreateView reads the launch flags from the arguments.
 * setupToolbar builds the child tabs, gives each the same arguments and a reference back to this
 * fragment, records each tab key's pager position in tabIndexes, and tracks every page change. A
 * child hands the chosen address back through returnAddress. That call either restarts the app
 * into a store screen or finishes the activity with the address as its result.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.invert
import com.ellenia.direto.interfaces.AddressInterface
import com.ellenia.direto.interfaces.AddressParentInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.ellenia.direto.presenters.AddressParentPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import kotlinx.android.synthetic.main.fragment_parent_address.*
import java.io.Serializable

class AddressParentFragment : BasePresenterFragment(), AddressParentInterface {
    companion object {
        /**
         * Extra keys for the result intent built in returnAddress, read by whichever screen
         * started this activity.
         */
        val resultAddressKey = "resultAddress"
        val resultStoresKey = "resultStores"

        /**
         * Argument keys. Only some are read here; the whole arguments bundle is handed to every
         * child tab, so the others reach those fragments unchanged.
         */
        val fromStoreUserKey = "from_store_user"
        val hideMyAddressKey = "hide_my_address"
        val ignoreDeliveryAreaKey = "ignore_delivery_area"
        val redirectToStoreKey = "redirect_to_store"
        val isDeliveryOrTakeoutKey = "is_delivery_or_takeout"
        val titleKey = "title"
        val schedulingKey = "scheduling"
        val fromKey = "from"
    }

    private var redirectToStore = false
    private var hideMyAddress = false
    private var isDeliveryOrTakeout = false
    private var source = ""
    /**
     * Tab key to pager position, filled by setupToolbar. selectZipCodeTab reads it, and
     * page-change tracking reads its inverse.
     */
    private val tabIndexes = mutableMapOf<String, Int>()
    /**
     * Lazy, so baseActivity is first touched when setupToolbar adds tabs, after the fragment is
     * attached.
     */
    private val adapter: ViewPagerAdapter by lazy { ViewPagerAdapter(baseActivity.supportFragmentManager) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments act as an empty bundle, so every flag defaults to false and source to
        // "".
        val args = arguments ?: Bundle()
        redirectToStore = args.getBoolean(redirectToStoreKey, false)
        hideMyAddress = args.getBoolean(hideMyAddressKey, false)
        isDeliveryOrTakeout = args.getBoolean(isDeliveryOrTakeoutKey, false)
        source = args.getString(fromKey, "")

        return inflater.inflate(R.layout.fragment_parent_address, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AddressParentPresenter()
    }

    /**
     * Falls back to position 0 if setupToolbar has not yet filled tabIndexes; does nothing while
     * the pager view is absent.
     */
    override fun selectZipCodeTab() {
        viewpager?.let { pager ->
            pager.currentItem = tabIndexes["ZIP_CODE"] ?: 0
        }
    }

    override fun onViewShown() {

    }

    override  fun onViewHidden() {

    }

    override fun returnAddress(address: Address, storeList: List<Store>?) {
        if (redirectToStore || isDeliveryOrTakeout) {
            // The redirect happens only when an encoded store is set; otherwise flagged launches
            // still take the plain result path below.
            if (!AppSettings.default.storeEncoded.isNullOrEmpty()) {
                // Reads the property again into a local so it is non-null for the calls below; the
                // early return covers a value that became null in between.
                val storeEncoded = AppSettings.default.storeEncoded ?: return
                val intent = IntentsFactory.createStoreByEncodedIntent(
                    requireContext(),
                    storeEncoded, address
                )
                // Stores the encoded store under "last_store_encoded" before the store screen
                // opens.
                AppPreferences.instance.putString("last_store_encoded", storeEncoded)
                // NEW_TASK together with CLEAR_TASK drops the current task, so the store screen
                // starts as the new root and no result is delivered to the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity?.startActivity(intent)
                return
            }
        }

        val returnIntent = Intent()
        returnIntent.putExtra(resultAddressKey, address)
        // The list is put as Serializable; when it is null the extra is left out entirely rather
        // than stored as null.
        storeList?.let { returnIntent.putExtra(resultStoresKey, it as Serializable) }

        activity?.setResult(Activity.RESULT_OK, returnIntent)
        activity?.finish()
    }

    /**
     * Anchored on the container view, so it must only be called while the view exists.
     */
    override fun showMessage(message: String) {
        val snackbar = Snackbar.make(container, message, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * With a non-empty source the event carries an extra "from" parameter. For example, selecting
     * the zip tab gives action "view_zip_tab" plus from=source; with an empty source it carries
     * only category and action.
     */
    private fun trackAddressSelection(from: String) {
        if(source.isNotEmpty()) {
            analytics.trackEvent("address", from, mapOf("from" to source))
            return
        }

        analytics.trackEvent(category = "address", action = from)
    }

    override fun setupToolbar() {
        // Uses the title argument, or the default selection title if that key is absent; with no
        // arguments at all the title is null.
        toolbar.title = if (arguments != null) arguments!!.getString(titleKey, resources.getString(R.string.addresses_selection_title)) else null
        toolbar.setBackgroundColor(AppSettings.default.color)
        StatusBarColor.setStatusBarColor(baseActivity, AppSettings.default.color, true)

        baseActivity.setSupportActionBar(toolbar)
        if (baseActivity.supportActionBar != null) {
            baseActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        context?.let { context ->
            tabs.setBackgroundColor(AppSettings.default.color)
            tabs.setupWithViewPager(viewpager)
            tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white))

            val fragmentManager = baseActivity.supportFragmentManager
            val bundle = arguments

            // All children share this fragment's arguments bundle instance rather than separate
            // copies.
            val myLocationFragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, MyLocationFragment::class.java.name)
            if (bundle != null)
                myLocationFragment.arguments = bundle

            val bundle2 = arguments
            val zipCodeFragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, ZipCodeFragment::class.java.name)
            if (bundle2 != null)
                zipCodeFragment.arguments = bundle2

            val bundle3 = arguments
            val myStreetFragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, MyStreetFragment::class.java.name)
            if (bundle3 != null)
                myStreetFragment.arguments = bundle3

            // Each child must implement AddressInterface, or these casts throw.
            val thisInterface = this
            (myLocationFragment as AddressInterface).setAddressParent(thisInterface)
            (zipCodeFragment as AddressInterface).setAddressParent(thisInterface)
            (myStreetFragment as AddressInterface).setAddressParent(thisInterface)

            // Tab key -> (fragment, title), kept in display order
            val fragmentTitles = mutableMapOf(
                "ZIP_CODE" to Pair<Fragment, String>(zipCodeFragment, resources.getString(R.string.tab_zip_code)),
                "MY_LOCATION" to Pair<Fragment, String>(myLocationFragment, resources.getString(R.string.tab_my_location)),
                "MY_STREET" to Pair<Fragment, String>(myStreetFragment, resources.getString(R.string.tab_my_street))
            )

            // The saved addresses tab is inserted last, so it appears after the other three.
            if (!hideMyAddress) {
                val bundle4 = arguments
                val myAddressesFragment = fragmentManager.fragmentFactory.instantiate(context.classLoader, MyAddressesFragment::class.java.name)
                if (bundle4 != null)
                    myAddressesFragment.arguments = bundle4

                val thisInterface = this
                (myAddressesFragment as AddressInterface).setAddressParent(thisInterface)

                fragmentTitles["MY_ADDRESSES"] = Pair<Fragment, String>(myAddressesFragment, resources.getString(R.string.tab_my_addresses))
            }

            // mutableMapOf keeps insertion order, so positions come out as ZIP_CODE 0, MY_LOCATION
            // 1, MY_STREET 2 and MY_ADDRESSES 3; the index follows the adapter's add order.
            for ((index, key) in fragmentTitles.keys.withIndex()) {
                // These guards skip an entry without adding a tab, but the loop index still
                // advances.
                val fragmentTitle = fragmentTitles[key] ?: continue
                val fragment = fragmentTitle.first ?: continue
                val title = fragmentTitle.second ?: continue
                tabIndexes[key] = index
                adapter.addFragment(fragment, title.toUpperCase())
            }

            // Each selected page index is mapped back to its key through the inverted tabIndexes.
            // An unknown index tracks an empty action.
            viewpager?.let { viewpager ->
                viewpager.run {
                    RxViewPager.pageSelections(this)
                }?.let { observe ->
                    observe.subscribe { page ->
                        when (tabIndexes.invert()[page]) {
                            "MY_LOCATION" -> "view_gps_tab"
                            "MY_STREET" -> "view_street_tab"
                            "ZIP_CODE" -> "view_zip_tab"
                            "MY_ADDRESSES" -> "view_saved_tab"
                            else -> ""
                        }.apply {
                            // Every page change also hides the soft keyboard, so input from a
                            // previous tab does not stay open.
                            trackAddressSelection(this)
                            activity?.let { activity ->
                                activity.hideKeyboard()
                            }
                        }
                    }
                }
            }

            // The adapter is attached only after all tabs have been added and the page
            // subscription is in place.
            viewpager?.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
