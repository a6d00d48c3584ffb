/*
 * Renders a featured menu item on the store screen on top of the shared item content. After the
 * parent renders the row, it colours a mark by the item's featured kind, forces a white background
 * and makes the whole row clickable. A click logs an analytics event and passes the item to the
 * fragment's StorePresenter. Instances come from create, which inflates the featured layout
 * without attaching it to the parent.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.fragments.StoreFragment
import com.ellenia.direto.holders.menu.ItemContentViewHolder
import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.presenters.StorePresenter
import com.ellenia.kandoSushi.R
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView

import rx.functions.Action1

class FeaturedItemViewHolder(view: View, private val fragment: StoreFragment) : ItemContentViewHolder(view, fragment) {

    override fun onBind(data: Any?) {
        // The data must be a non-null ItemRow, because the cast throws otherwise, although
        // renderItem itself accepts null.
        renderItem(data as ItemRow)
    }

    override fun renderItem(itemRow: ItemRow?) {
        super.renderItem(itemRow)
        val application = DeliveryApplication.getInstance()
        val item = itemRow?.item
        val featuredItemEnum = if (item == null) null else item.featuredItemEnum
        val color: Int
        // For example, FOR_YOU maps to R.color.for_you, while a null item, a null kind or any
        // unlisted kind falls through to white.
        color = if (featuredItemEnum == Item.FeaturedItemEnum.MOST_ORDERED) {
            R.color.most_ordered
        } else if (featuredItemEnum == Item.FeaturedItemEnum.FOR_YOU) {
            R.color.for_you
        } else if (featuredItemEnum == Item.FeaturedItemEnum.CUSTOM) {
            R.color.custom
        } else {
            R.color.white
        }
        // setBackgroundResource takes the colour resource id directly, while the background view's
        // colour is first resolved with the application context.
        itemView.findViewById<View>(com.ellenia.direto.R.id.featured_mark).setBackgroundResource(color)
        itemView.findViewById<View>(com.ellenia.direto.R.id.background_view)
            .setBackgroundColor(ContextCompat.getColor(application, R.color.white))
        itemView.setClickable(true)
        RxView.clicks(itemView)
            .map(VoidToUnit)
            .subscribe(object : Action1<Any?> {
                override fun call(o: Any?) {
                    analytics.trackEvent("item", "view_featured_item")
                    // The item is read again from the captured row at click time. A row without an
                    // item still logs the event but does not notify the presenter.
                    val item = itemRow?.item
                    if (item != null) {
                        (fragment.getPresenter() as StorePresenter).onMenuItemClick(item)
                    }
                }
            })
    }

    companion object {
        private var layoutId = R.layout.featured_menu_item

        fun create(group: ViewGroup, fragment: StoreFragment): FeaturedItemViewHolder {
            val inflater = LayoutInflater.from(group.getContext())
            // attachToRoot is false, so the parent only supplies layout params and the caller adds
            // the returned view itself.
            val view: View = inflater.inflate(layoutId, group, false)
            return FeaturedItemViewHolder(view, fragment)
        }
    }
}
