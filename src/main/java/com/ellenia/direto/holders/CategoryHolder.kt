/*
 * Shows a search-category row as a bold heading. It hides the item container, reveals the message
 * view, sizes its text from a dimension resource and fills it with the category name. Rows of any
 * other type leave the views untouched, and a click listener built from this holder and the row is
 * attached.
 */
package com.ellenia.direto.holders

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import com.ellenia.direto.R
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.model.ItemRowBase
import com.ellenia.direto.model.SearchCategoryRow
import com.ellenia.direto.widgets.DeliveryTextView

class CategoryHolder(view: View, internal val fragment: SearchMenuFragment) : BaseViewHolder<Any>(view) {

    override fun onBind(data: Any?) {
        val row = data as ItemRowBase?
        if (!(row is SearchCategoryRow)) {
            return
        }
        itemView.findViewById<View>(R.id.item_container).setVisibility(View.GONE)
        // getDimension already returns pixels, so the size below is passed as COMPLEX_UNIT_PX so
        // that it is not scaled a second time.
        itemView.findViewById<View>(R.id.message).setVisibility(View.VISIBLE)
        (itemView.findViewById<View>(R.id.message) as DeliveryTextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.getResources().getDimension(com.ellenia.kandoSushi.R.dimen.category_size)
        )
        (itemView.findViewById<View>(R.id.message) as DeliveryTextView).setTypeface(null, Typeface.BOLD)
        (itemView.findViewById<View>(R.id.message) as DeliveryTextView).setText(row.category.name)
        itemView.setOnClickListener(
            CategoryHolderOnBindClosure(
                this,
                row
            )
        )
    }
}
