/*
 * Builds one pager page per item by inflating the same layout and handing item and view to the
 * binder. The pager calls instantiateItem and destroyItem as pages come and go, and viewReferences
 * follows those calls by position. Subclasses override getPageScale to give every page a fraction
 * of the pager's width.
 */
package com.ellenia.direto.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import java.lang.ref.WeakReference

// A page per item, inflated from one layout and filled by the binder
open class SimplePagerAdapter<T>(
        private val items: List<T>,
        @LayoutRes private val layout: Int,
        private val binder: (T, View) -> Unit
) : PagerAdapter() {

    // The page views alive now, by position
    val viewReferences = mutableMapOf<Int, WeakReference<View>>()

    open fun getPageScale(): Float = 1f

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(layout, container, false)
        binder(items[position], view)
        // Held weakly so the map does not keep a page view alive; destroyItem removes the entry
        // for that position.
        viewReferences[position] = WeakReference(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        viewReferences.remove(position)
        container.removeView(item as View)
    }

    /**
     * instantiateItem returns the view itself as the page key, so identity is the match.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getPageWidth(position: Int): Float = getPageScale()
}
