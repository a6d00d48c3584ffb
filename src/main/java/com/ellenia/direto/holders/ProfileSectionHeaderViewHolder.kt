package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.kandoSushi.R

// Title row of a profile section (user info, addresses, cards)
class ProfileSectionHeaderViewHolder(view: View) : BaseViewHolder<Any>(view) {

    override fun onBind(item: Any?) {
        val profileItem = item as ProfileAdapter.ProfileItems?
        itemView.findViewById<TextView>(R.id.title).text = profileItem?.title
    }
}
