/*
 * Shows loyalty and member-get-member cards. dataItems decides the kind and number of rows, and
 * viewModels supplies the model bound at each position, so the two lists must match in length and
 * order. Both lists are mutable and public, and any change to them needs a notify from the caller.
 * Tapping a loyalty card either asks PromotionsViewModel to open authentication or opens the
 * loyalty program from the row's activity.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.holders.LoyaltyViewHolder
import com.ellenia.direto.holders.MemberGetMemberViewHolder
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LoyaltyViewModel
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.direto.viewmodel.PromotionsViewModel
import com.ellenia.direto.viewmodel.data.PromotionData

// The cards of the promotions tab; the fragment keeps dataItems and viewModels in step
class PromotionsAdapter(val promotionsViewModel: PromotionsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataItems: MutableList<PromotionData> = ArrayList()
    val viewModels: MutableList<BaseViewModel> = ArrayList()

    override fun getItemCount(): Int = dataItems.size

    override fun getItemViewType(position: Int): Int = when (dataItems[position]) {
        is PromotionData.Loyalty -> TYPE_LOYALTY
        is PromotionData.MemberGetMember -> TYPE_MEMBER_GET_MEMBER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_LOYALTY -> LoyaltyViewHolder.create(parent)
        else -> MemberGetMemberViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoyaltyViewHolder -> {
                // The cast fails if viewModels holds a different kind of model at a loyalty
                // position.
                holder.bind(viewModels[position] as LoyaltyViewModel)
                // The listener is set again on every bind, replacing the one left on a recycled
                // row.
                holder.itemView.setOnClickListener { openLoyaltyProgram(holder) }
            }
            is MemberGetMemberViewHolder -> holder.bind(viewModels[position] as MemberGetMemberViewModel)
        }
    }

    // The program's details are a Flutter screen, for logged-in users only
    private fun openLoyaltyProgram(holder: RecyclerView.ViewHolder) {
        // A logged-out user only sets openAuthentication to true for the screen to act on; nothing
        // is opened here.
        if (!UserRepository.isLoggedIn()) {
            promotionsViewModel.openAuthentication.value = true
            return
        }
        // When no activity is found for the row, the tap does nothing.
        val activity = holder.itemView.findActivity() ?: return
        FlutterHelper.getInstance().openLoyaltyProgram(activity)
    }

    companion object {
        private const val TYPE_LOYALTY = 0
        private const val TYPE_MEMBER_GET_MEMBER = 1
    }
}
