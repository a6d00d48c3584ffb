/*
 * Renders a clickable menu item row. bind passes the ItemRow to renderItem, which lets the parent
 * class fill the content first, then forces a white background and turns clicks on the row into
 * onItemSelected calls on the fragment interface.
 */
package com.ellenia.direto.holders.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.ItemFragmentInterface
import com.ellenia.direto.model.ItemRow
import com.ellenia.kandoSushi.R
import com.jakewharton.rxbinding.view.clicks
import kotlinx.android.synthetic.main.menu_item.view.*

internal open class MenuItemViewHolder(
        view: View,
        private val fragmentInterface: ItemFragmentInterface
    ) : ItemContentViewHolder(view, fragmentInterface) {

    companion object {

        var layoutRes = R.layout.menu_item

        fun create(parent: ViewGroup, ifi: ItemFragmentInterface): MenuItemViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            return MenuItemViewHolder(v, ifi)
        }
    }

    // Both overrides are final, so subclasses of this open class cannot change this binding path.
    final override fun bind(item: Any?) {
        renderItem(item as ItemRow)
    }

    final override fun renderItem(item: ItemRow?) {
        super.renderItem(item)
        // The background is set on every render, after the parent's rendering, so the row is white
        // whatever the parent or an earlier row left.
        itemView.setBackgroundColor(ContextCompat.getColor(DeliveryApplication.getInstance(), R.color.white))

        with(itemView.menu_item) {
            isClickable = true
        }

        // The row is read at click time, so a recycled holder reports its current item
        itemView.menu_item.clicks()
                .subscribe {
                    // A row without an item sends nothing to the fragment.
                    itemRow?.item?.let { fragmentInterface.onItemSelected(it) }
                }
    }
}
