/*
 * Shows the header row for the featured-items group of a menu list. create inflates the category
 * layout without attaching it to the parent, and bind writes the group's name and hides the
 * description view.
 */
package com.ellenia.direto.holders.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.ItemRow
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.menu_category.view.*

internal class FeaturedItemsViewHolder private constructor(view: View) : BaseViewHolder<Any>(view) {

    companion object {

        var layoutRes = R.layout.menu_category

        fun create(parent: ViewGroup): FeaturedItemsViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return FeaturedItemsViewHolder(v)
        }
    }

    override fun bind(item: Any?) {

        // bind requires an ItemRow whose featuredItems is set; any other item makes the cast or
        // the !! throw.
        val items = (item as ItemRow).featuredItems!!

        with(itemView.category_name) {
            text = items.name
        }

        with(itemView.category_description) {
            // The description is hidden on every bind, so a reused view never keeps another row's
            // description.
            visibility = View.GONE
        }
    }
}
