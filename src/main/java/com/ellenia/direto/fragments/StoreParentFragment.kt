/*
 * Hosts the store's bottom bar and swaps five child tab fragments in one container, keeping each
 * created tab alive under its tag and only hiding the others. setupViews builds the bar, gives the
 * arguments to the presenter on a fresh start and opens the menu tab unless child fragments
 * survived a restore. setCurrentTab is the one path that changes the visible tab, keeping
 * currentTabSelected and the bar in step. The presenter calls the public methods back to retitle
 * tabs, badge the cart and promotions, swap the last tab between profile and sign in, and show the
 * age alert.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.model.entity.Text
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.presenters.StoreParentPresenter
import com.ellenia.direto.presenters.StoreParentPresenterSetupLastOrderClosure1x1
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_store_parent.*

// The store shell: bottom tabs for the menu, promotions, cart, last orders and profile (or sign in)
class StoreParentFragment : BasePresenterFragment() {

    // Bar positions; they must match the order of the addItem calls in setupViews, and createTab
    // maps them to fragment classes.
    val menuIndex = 0
    val promotionsIndex = 1
    val cartIndex = 2
    val lastOrdersIndex = 3
    val authenticationIndex = 4

    // Saved in onSaveInstanceState and read back in onCreate, so a restore moves the bar to the
    // same item.
    var currentTabSelected = menuIndex
        private set

    // Whether the last tab is the profile; it is also part of that tab's tag, so profile and
    // sign-in fragments never share one.
    private var loggedIn = false
    private val footerHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store_parent, container, false)
    }

    override fun createPresenter(): BasePresenter = StoreParentPresenter()

    // True only when created without saved state; setupViews clears it, so the presenter gets the
    // arguments once.
    private var startFromArguments = false

    override fun onCreate(savedInstanceState: Bundle?) {
        startFromArguments = savedInstanceState == null
        currentTabSelected = savedInstanceState?.getInt("current_tab_selected", menuIndex) ?: menuIndex
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_tab_selected", currentTabSelected)
    }

    override fun setupViews() {
        val context = requireContext()
        loggedIn = UserRepository.isLoggedIn()
        // Cleared first so that a repeated call does not append a second set of items.
        bottom_navigation.removeAllItems()
        bottom_navigation.addItem(AHBottomNavigationItem(getString(R.string.tab_menu), R.drawable.ic_store))
        bottom_navigation.addItem(AHBottomNavigationItem(getString(R.string.tab_promotions), R.drawable.loyalty_program))
        bottom_navigation.addItem(AHBottomNavigationItem(getString(R.string.tab_cart), R.drawable.ic_tab_cart))
        bottom_navigation.addItem(AHBottomNavigationItem(getString(R.string.tab_last_orders), R.drawable.ic_tab_orders))
        bottom_navigation.addItem(AHBottomNavigationItem(getString(if (loggedIn) R.string.tab_profile else R.string.tab_login), R.drawable.ic_tab_profile))
        bottom_navigation.titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        bottom_navigation.defaultBackgroundColor = ContextCompat.getColor(context, R.color.white)
        bottom_navigation.accentColor = AppSettings.default.color
        // Tapping the tab already shown does nothing; returning true lets the bar mark the item
        // selected.
        bottom_navigation.setOnTabSelectedListener { position, wasSelected ->
            if (!wasSelected) setCurrentTab(position)
            true
        }

        // The store handed over in the arguments starts the shell as a restored state would, once the view exists
        if (startFromArguments) {
            startFromArguments = false
            getPresenter().onRestoreState(arguments)
        }

        // Surviving child fragments mean the tabs already exist, so only the bar is moved to the
        // saved tab.
        val restored = childFragmentManager.fragments.isNotEmpty()
        if (!restored) {
            // A voucher or drop-off from a push opens the cart, once the menu has made its store the current one
            val args = arguments
            // Read by onStoreOpened; it is set before the menu tab is created, so the menu's
            // report finds it.
            cartOnStoreOpened = args != null && (args.containsKey("voucher_code") || args.containsKey("dropoff_id"))
            bottom_navigation.setCurrentItem(menuIndex, false)
            setCurrentTab(menuIndex)
        } else {
            bottom_navigation.setCurrentItem(currentTabSelected, false)
        }
    }

    fun hostActivity() = requireActivity()

    private var cartOnStoreOpened = false

    // The flag is cleared before selecting, so later store openings stay on the menu.
    fun onStoreOpened() {
        if (cartOnStoreOpened) {
            cartOnStoreOpened = false
            selectCart()
        }
    }

    // Shows the tab's fragment, creating it the first time
    fun setCurrentTab(index: Int) {
        if (!isAdded) return
        currentTabSelected = index
        val tag = tabTag(index)
        val transaction = childFragmentManager.beginTransaction()
        // Every other tab fragment loses its visible hint and tooltip and is hidden; the target
        // tag is left out so it is not hidden and shown in one transaction.
        childFragmentManager.fragments.filter { it.tag?.startsWith(TAB_TAG) == true && it.tag != tag }.forEach {
            it.userVisibleHint = false
            (it as? NavigationTabInterface)?.dismissToolTip()
            transaction.hide(it)
        }
        var fragment = childFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            // First visit creates and adds the tab under its tag; later visits only show it,
            // keeping its state.
            fragment = createTab(index)
            transaction.add(R.id.container, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // Committed at once so the fragment is attached before its visible hint and
        // onFragmentVisible are set; allowing state loss lets this run after state is saved.
        transaction.commitNowAllowingStateLoss()
        fragment.userVisibleHint = true
        (fragment as? NavigationTabInterface)?.onFragmentVisible()
        // With false the bar does not call the tab listener again, which would re-enter this
        // method.
        if (bottom_navigation.currentItem != index) {
            bottom_navigation.setCurrentItem(index, false)
        }
    }

    // Index 4 gives store_tab_4-profile when logged in and store_tab_4-auth otherwise; the other
    // tabs are store_tab_0 to store_tab_3.
    private fun tabTag(index: Int) = if (index == authenticationIndex) "$TAB_TAG$index-${if (loggedIn) "profile" else "auth"}" else "$TAB_TAG$index"

    private fun createTab(index: Int): Fragment {
        // Any index other than the four named ones, menuIndex included, gets the menu fragment.
        val fragmentClass = when (index) {
            promotionsIndex -> PromotionsFragment::class.java
            cartIndex -> ReviewOrderFragment::class.java
            lastOrdersIndex -> LastOrdersFragment::class.java
            authenticationIndex -> if (loggedIn) ProfileFragment::class.java else AuthenticationFragment::class.java
            else -> StoreFragment::class.java
        }
        val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, fragmentClass.name)
        // Each tab gets its own copy of the shell's arguments, or an empty bundle when there are
        // none.
        fragment.arguments = Bundle(arguments ?: Bundle())
        return fragment
    }

    fun selectMenu() = setCurrentTab(menuIndex)

    fun selectCart() = setCurrentTab(cartIndex)

    fun showStoreTab() = selectMenu()

    fun onCreateTextObserver(text: Text?) {
        // Null or empty text leaves the menu title as it is.
        val title = text?.value?.takeIf { it.isNotEmpty() } ?: return
        bottom_navigation.getItem(menuIndex)?.setTitle(title)
        bottom_navigation.refresh()
    }

    // The last tab is the profile of a valid user, else the sign in
    fun onValidatedUser(users: List<User>?) {
        // A null or empty user list counts as logged out, whatever the stored login says.
        val valid = !users.isNullOrEmpty() && UserRepository.isLoggedIn()
        if (valid == loggedIn) return
        loggedIn = valid
        bottom_navigation.getItem(authenticationIndex)?.setTitle(getString(if (loggedIn) R.string.tab_profile else R.string.tab_login))
        bottom_navigation.refresh()
        // Both variants of the last tab are removed, so the next selection creates the fragment
        // for the new state.
        childFragmentManager.fragments.filter { it.tag?.startsWith("$TAB_TAG$authenticationIndex") == true }.forEach {
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        // Only a last tab on screen is rebuilt at once; otherwise it is created when next
        // selected.
        if (currentTabSelected == authenticationIndex) setCurrentTab(authenticationIndex)
    }

    fun setupLastOrder(order: Any?) {
        StoreParentPresenterSetupLastOrderClosure1x1(order as? Order).invoke(this)
    }

    fun updateCartButton(cartWithItems: CartWithItems?) {
        // An item with no quantity counts as one: quantities 2 and null give 3. A count of zero
        // clears the badge with an empty string.
        val count = cartWithItems?.items.orEmpty().sumOf { it.item?.quantity ?: 1 }
        bottom_navigation.setNotification(if (count > 0) count.toString() else "", cartIndex)
    }

    fun showAgeAlert() {
        val context = context ?: return
        DialogBuilder(context)
            .titleResource(R.string.age_warning_title)
            .message(getString(R.string.age_warning_message))
            .positiveOption(R.string.age_warning_confirm, DialogInterface.OnClickListener { dialog, _ ->
                AppPreferences.instance.putLong("dismissed_age_warning_" + AppSettings.default.storeId, System.currentTimeMillis())
                dialog.dismiss()
            })
            .negativeOption(R.string.age_warning_leave, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                activity?.finish()
            })
            .show()
    }

    fun requestPromotionsLoyalty(isEnabledRedeem: Boolean) {
        // Either program enables the tab; the badge is only ever set here, never cleared.
        bottom_navigation.enableItemAtPosition(promotionsIndex)
        if (isEnabledRedeem) {
            bottom_navigation.setNotification("!", promotionsIndex)
        }
    }

    fun requestPromotionsMemberGetMember(canGive: Boolean?) {
        bottom_navigation.enableItemAtPosition(promotionsIndex)
        // A null canGive counts as false.
        if (canGive == true) {
            bottom_navigation.setNotification("!", promotionsIndex)
        }
    }

    // No loyalty program nor member-get-member: the promotions tab has nothing to show
    fun onFailedPromotionRequestAction() {
        // The tab is not disabled while it is showing.
        if (currentTabSelected != promotionsIndex) {
            bottom_navigation.disableItemAtPosition(promotionsIndex)
        }
    }

    fun openRedeemReward(cartWithItems: CartWithItems?) {
        // A missing or empty cart opens the menu instead of the cart.
        if (cartWithItems?.items.isNullOrEmpty()) selectMenu() else selectCart()
    }

    fun hideLastOrderFooter(delay: Long) {
        // The view check skips the hide when the view is gone by the time the delay ends.
        footerHandler.postDelayed({ if (view != null) hideLastOrderFooterImmediately(this) }, delay)
    }

    override fun onDestroyView() {
        // Drops pending footer hides so none runs after the view is destroyed.
        footerHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        private const val TAB_TAG = "store_tab_"

        fun hideLastOrderFooterImmediately(fragment: StoreParentFragment) {
            // Null-safe access: nothing happens when there is no footer view.
            fragment.last_order_footer?.visibility = View.GONE
        }
    }
}
