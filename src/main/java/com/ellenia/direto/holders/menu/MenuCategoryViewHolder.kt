/*
 * Binds a menu category header row. create inflates the category layout without attaching it to
 * the parent, and bind fills the name and an optional description from the row's category.
 */
package com.ellenia.direto.holders.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.ItemRow
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.menu_category.view.*

internal class MenuCategoryViewHolder private constructor(view: View) : BaseViewHolder<Any>(view) {

    companion object {

        var layoutRes = R.layout.menu_category

        fun create(parent: ViewGroup): MenuCategoryViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return MenuCategoryViewHolder(v)
        }
    }

    override fun bind(item: Any?) {

        // bind requires an ItemRow with a non-null category; any other item throws here.
        val category = (item as ItemRow).category!!

        with(itemView.category_name) {
            text = category.name
        }

        with(itemView.category_description) {
            // Visibility is set both ways on every bind because holders are reused, and an empty
            // description collapses the view instead of leaving a blank gap.
            visibility = if (category.description.isEmpty()) View.GONE else View.VISIBLE
        }

        with(itemView.category_description) {
            text = category.description
        }
    }
}
