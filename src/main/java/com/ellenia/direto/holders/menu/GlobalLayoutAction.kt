/*
 * Paints a MenuHeaderViewHolder's background once layout has produced its backgroundImage view,
 * then stops listening.
 */
package com.ellenia.direto.holders.menu

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.ellenia.direto.R
import com.ellenia.direto.model.MenuHeader

// Once the header is laid out, its background takes the store's colour under the cover photo
internal class GlobalLayoutAction(private val holder: MenuHeaderViewHolder, private val menuHeader: MenuHeader) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // While the image view is missing, the listener stays registered and tries again on the
        // next layout.
        val background = holder.itemView.findViewById<ImageView>(R.id.backgroundImage) ?: return
        background.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Zero means no colour. With no cover URL, the image view takes the colour too.
        if (menuHeader.backgroundColor != 0) {
            holder.itemView.setBackgroundColor(menuHeader.backgroundColor)
            if (menuHeader.backgroundUrl.isNullOrEmpty()) {
                background.setBackgroundColor(menuHeader.backgroundColor)
            }
        }
    }
}
