/*
 * Click listener that opens the store logo URL in the photo screen built by IntentsFactory.
 */
package com.ellenia.direto.holders.menu

import android.view.View
import com.ellenia.direto.base.IntentsFactory

// The store logo opens full screen
internal class LogoClickAction(private val holder: MenuHeaderViewHolder, private val logoUrl: String) : View.OnClickListener {
    override fun onClick(view: View) {
        // The context is read at click time from the bound row.
        val context = holder.itemView.context
        context.startActivity(IntentsFactory.createPhotoIntent(context, logoUrl))
    }
}
