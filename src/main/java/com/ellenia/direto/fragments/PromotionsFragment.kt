/*
 * Shows a list of promotions in a RecyclerView and keeps it in step with LiveData from the
 * fragment's view model. Observers registered in initViews edit the adapter's parallel dataItems
 * and viewModels lists, keeping a loyalty card at index 0 and a member-get-member card at the last
 * index. onFragmentVisible posts the voucher text to snackbarMessage and tooltipMessage, and the
 * observers pass it to showSnackbar and showToolTip. Navigation events go to the parent
 * StoreParentFragment, or to FlutterHelper for member-get-member.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.ellenia.direto.R
import com.ellenia.direto.adapters.PromotionsAdapter
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.databinding.PromotionsFragmentBinding
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.model.entity.LoyaltyProgramInfo
import com.ellenia.direto.model.entity.MemberGetMember
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.direto.viewmodel.data.PromotionData
import com.ellenia.direto.widgets.CustomToolTip
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.promotion_snackbar.view.*
import kotlinx.android.synthetic.main.promotions_fragment.*

class PromotionsFragment : BaseFragment<PromotionsViewModel, PromotionsFragmentBinding>(), NavigationTabInterface {

  // Last tooltip created. While its popup is showing, no second one is built, and dismissToolTip
  // and the tooltip's action button close it through this field.
  private var toolTip: CustomToolTip? = null

  override fun getViewModelClass() = PromotionsViewModel::class.java
  override fun getLayoutId() = R.layout.promotions_fragment

  // Last snackbar created. While it is shown, showSnackbar returns early, so overlapping voucher
  // messages are dropped rather than stacked.
  private var snackbar2: Snackbar? = null

  // Created on first use, once the view model is available
  private val adapter by lazy { PromotionsAdapter(viewModel) }

  companion object {
    /**
     * Reading the adapter here also triggers its lazy creation if onViewCreated has not done so
     * yet.
     */
    private fun getFragmentAdapter(fragment: PromotionsFragment) = fragment.adapter

    /**
     * Returns without showing anything unless all of these hold: the fragment has a context and an
     * activity, row 0 is a LoyaltyViewHolder, the parent's selected tab is the promotions tab, the
     * message is non-empty, and no earlier tooltip is still showing.
     */
    private fun showToolTip(fragment: PromotionsFragment, message: String) {
      val context = fragment.context ?: return
      // The tooltip is only shown while attached to an activity
      fragment.activity ?: return
      // This is null when row 0 is not laid out yet. The tooltip is then skipped, not retried
      // later.
      val viewHolder = fragment.recyclerView.findViewHolderForAdapterPosition(0)
      val parent = fragment.parentFragment as StoreParentFragment
      val inPromotions = parent.currentTabSelected == parent.promotionsIndex

      if (viewHolder is LoyaltyViewHolder && inPromotions && message.isNotEmpty()) {
        if (fragment.toolTip != null && fragment.toolTip!!.popupWindow.isShowing) {
          return
        }

        val tooltip = CustomToolTip(context, message)
        val title = fragment.getString(R.string.we_have_news_for_you)
        tooltip.contentView.findViewById<TextView>(R.id.tooltipTitle).text = title
        tooltip.contentView.findViewById<TextView>(R.id.tooltipTitle).visibility = View.VISIBLE
        tooltip.contentView.findViewById<TextView>(R.id.tooltipDescription).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val actionTitle = fragment.getString(R.string.know_more)
        // Reads fragment.toolTip when clicked, so it dismisses whichever tooltip is current at
        // that moment.
        val actionListener: () -> Unit = { fragment.toolTip?.dismiss() }
        tooltip.contentView.findViewById<TextView>(R.id.action).text = actionTitle
        tooltip.contentView.findViewById<TextView>(R.id.action).setOnClickListener { actionListener() }
        tooltip.contentView.findViewById<ConstraintLayout>(R.id.buttonsWrapper).visibility = View.VISIBLE
        tooltip.contentView.findViewById<TextView>(R.id.action).visibility = View.VISIBLE
        tooltip.contentView.findViewById<TextView>(R.id.close).setOnClickListener { tooltip.dismiss() }
        tooltip.contentView.findViewById<ConstraintLayout>(R.id.buttonsWrapper).visibility = View.VISIBLE
        tooltip.contentView.findViewById<TextView>(R.id.close).visibility = View.VISIBLE

        fragment.toolTip = tooltip

        // Anchors below the loyalty row after 100 ms. The lambda reads fragment.toolTip when it
        // runs, so a newer tooltip stored in the meantime is the one shown.
        Handler().postDelayed({ fragment.toolTip?.popupWindow?.showAsDropDown(viewHolder.itemView) }, 100)
      }
    }

    /**
     * Builds a LENGTH_LONG snackbar with empty text and fills it with the promotion_snackbar
     * layout, which shows the voucher text next to a white loyalty icon.
     */
    private fun showSnackbar(fragment: PromotionsFragment, text: String) {
      if (fragment.snackbar2 != null && fragment.snackbar2!!.isShown()) {
        return
      }

      val context = fragment.context ?: return

      fragment.snackbar2 = Snackbar.make(fragment.coordinatorLayout, "", Snackbar.LENGTH_LONG)
      // If the view is not a SnackbarLayout, snackbar2 is already assigned but show is never
      // called.
      val snackbarLayout = fragment.snackbar2?.getView() as? Snackbar.SnackbarLayout ?: return

      // Padding and background are cleared so that only the inflated view's background, in the app
      // color, is visible.
      snackbarLayout.setPadding(0, 0, 0, 0)
      snackbarLayout.setBackgroundResource(0)
      snackbarLayout.setBackgroundColor(0)

      val snackbarView = LayoutInflater.from(fragment.activity).inflate(R.layout.promotion_snackbar, snackbarLayout, false)

      val snackbar = snackbarView.snackbar
      snackbar.setBackgroundColor(AppSettings.default.color)

      val loyaltyIcon = snackbarView.loyaltyIcon
      loyaltyIcon.applyColor(ContextCompat.getColor(context, R.color.white))

      val loyaltyBenefit = snackbarView.loyaltyBenefit
      loyaltyBenefit.text = text

      snackbarLayout.addView(snackbarView)

      fragment.snackbar2?.show()
    }
  }

  override fun initViews() {
    // A non-null value inserts the loyalty card at index 0, or replaces it in place. Null removes
    // index 0. This relies on the loyalty entry only ever being inserted at index 0.
    viewModel.loyaltyInfo.observe(this, Observer<LoyaltyProgramInfo> { info ->
      if (info != null) {
        val data = PromotionData.Loyalty(info)
        val loyaltyViewModel = getFragmentAdapter(this).viewModels.find { it is LoyaltyViewModel }
        if (loyaltyViewModel == null) {
          getFragmentAdapter(this).dataItems.add(0, data)
          getFragmentAdapter(this).viewModels.add(0, LoyaltyViewModel(data))
          getFragmentAdapter(this).notifyItemInserted(0)
        } else {
          getFragmentAdapter(this).dataItems[0] = data
          (loyaltyViewModel as LoyaltyViewModel).bind(data)

          getFragmentAdapter(this).notifyItemChanged(0)
        }
      } else {
        val viewModel = getFragmentAdapter(this).viewModels.find { it is LoyaltyViewModel }
        if (viewModel != null) {
          getFragmentAdapter(this).dataItems.removeAt(0)
          getFragmentAdapter(this).viewModels.removeAt(0)
          getFragmentAdapter(this).notifyItemRemoved(0)
        }
      }
    })

    // Same pattern as the loyalty card, but at the end of the list, so it can sit after any other
    // items in the adapter.
    viewModel.memberGetMember.observe(this, Observer<MemberGetMember> { info ->
      if (info != null) {
        val data = PromotionData.MemberGetMember(info)
        val memberGetMemberViewModel = getFragmentAdapter(this).viewModels.find { it is MemberGetMemberViewModel }
        if (memberGetMemberViewModel == null) {
          getFragmentAdapter(this).dataItems.add(data)
          getFragmentAdapter(this).viewModels.add(MemberGetMemberViewModel(data, getFragmentAdapter(this).promotionsViewModel))
          // After add, lastIndex is the position that was just appended.
          getFragmentAdapter(this).notifyItemInserted(getFragmentAdapter(this).dataItems.lastIndex)
        } else {
          getFragmentAdapter(this).dataItems[getFragmentAdapter(this).dataItems.lastIndex] = data
          (memberGetMemberViewModel as MemberGetMemberViewModel).bind(data)

          getFragmentAdapter(this).notifyItemChanged(getFragmentAdapter(this).dataItems.lastIndex)
        }
      } else {
        val viewModel = getFragmentAdapter(this).viewModels.find { it is MemberGetMemberViewModel }
        if (viewModel != null) {
          getFragmentAdapter(this).dataItems.removeAt(getFragmentAdapter(this).dataItems.lastIndex)
          getFragmentAdapter(this).viewModels.removeAt(getFragmentAdapter(this).viewModels.lastIndex)
          // After removing, size equals the old lastIndex. For example, with 3 items index 2 is
          // removed, size becomes 2, and position 2 is notified.
          getFragmentAdapter(this).notifyItemRemoved(getFragmentAdapter(this).dataItems.size)
        }
      }
    })

    // Sets both the bottom navigation item and the parent's tab to the authentication index.
    // Nothing happens if the parent is not a StoreParentFragment.
    viewModel.openAuthentication.observe(this, Observer<Boolean> { value ->
      if (value) {
        val parent = parentFragment as? StoreParentFragment
        if (parent != null) {
          parent.requireView().findViewById<AHBottomNavigation>(R.id.bottom_navigation).currentItem = parent.authenticationIndex
          parent.setCurrentTab(parent.authenticationIndex)
        }
      }
    })

    viewModel.openMenu.observe(this, Observer<Boolean> { openMenu ->
      if (openMenu) {
        val parent = parentFragment as? StoreParentFragment
        if (parent != null) {
          parent.selectMenu()
        }
      }
    })

    // Skipped when the fragment is detached from its activity.
    viewModel.openMemberGetMember.observe(this, Observer<Boolean> { openMenu ->
      if (openMenu) {
        val activity = activity ?: return@Observer
        FlutterHelper.getInstance().startMemberGetMember(activity)
      }
    })

    viewModel.tooltipMessage.observe(this, Observer<String> { message ->
      showToolTip(this, message)
    })

    viewModel.snackbarMessage.observe(this, Observer<String> { message ->
      showSnackbar(this, message)
    })

    binding.viewModel = viewModel
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // First access here creates the lazy adapter from the view model.
    recyclerView.setLayoutManager(LinearLayoutManager(activity))
    recyclerView.adapter = adapter
    toolbar.setBackgroundColor(AppSettings.default.color)
  }

  // Each message is posted at most once per view model instance, because the snackbarShown and
  // tooltipShown flags are set before posting and are never reset here.
  override fun onFragmentVisible() {
    if (!isAdded) {
      return
    }

    with(viewModel) {
      if (UserRepository.isLoggedIn() && !snackbarShown && voucher.isNotEmpty()) {
        snackbarShown = true
        // postValue sends the voucher to the snackbarMessage observer on the main thread.
        snackbarMessage.postValue(voucher)
      }

      if (UserRepository.isRegistered() && !tooltipShown && loyaltyEnabled && voucher.isNotEmpty()) {
        val preferences = AppPreferences.instance
        // Stores tooltipTimestamp under this key before the tooltip is requested.
        preferences.putLong("timestamp_loyalty_tooltip", tooltipTimestamp)

        tooltipShown = true
        tooltipMessage.postValue(voucher)
      }
    }
  }

  // Always returns false, whether or not a tooltip was open.
  override fun dismissToolTip(): Boolean {
    toolTip?.dismiss()
    return false
  }
}
