/*
 * Holds the member-get-member row for a RecyclerView: create builds the generated binding from its
 * layout without attaching it, and bind pushes the view model into the binding so the layout
 * renders it.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.databinding.MemberGetMemberViewHolderBinding
import com.ellenia.direto.viewmodel.MemberGetMemberViewModel
import com.ellenia.kandoSushi.R

class MemberGetMemberViewHolder(private val binding: MemberGetMemberViewHolderBinding) : BaseViewHolder<MemberGetMemberViewModel>(binding.root) {

    override fun bind(obj: MemberGetMemberViewModel?) {
        // Reassigned on every bind because a recycled holder may show a different model.
        binding.model = obj
    }

    companion object {
        fun create(parent: ViewGroup): MemberGetMemberViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<MemberGetMemberViewHolderBinding>(inflater, R.layout.member_get_member_view_holder, parent, false)
            return MemberGetMemberViewHolder(binding)
        }
    }
}
