package com.ellenia.direto.holders.menu

import android.view.View
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.LoadingRow

// The skeleton rows shown while the menu loads, over the store's background colour
class MenuLoadingHolder(view: View) : BaseViewHolder<Any>(view) {

    override fun onBind(item: Any?) {
        val row = item as? LoadingRow ?: return
        if (row.backgroundColor != 0) {
            itemView.setBackgroundColor(row.backgroundColor)
        }
        itemView.alpha = row.alpha
    }
}
