/*
 * Tints a row's loading spinner with the store colour from AppSettings; the bound item is ignored.
 */
package com.ellenia.direto.holders

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import com.ellenia.direto.utils.AppSettings

// A loading row: its progress bar in the store's colour
class GenericLoadingViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    /**
     * Takes the row itself if it is a ProgressBar, else its loading child; with neither, nothing
     * happens.
     */
    override fun onBind(item: Any?) {
        (itemView as? ProgressBar ?: itemView.findViewById<ProgressBar?>(com.ellenia.direto.R.id.loading))
            ?.indeterminateTintList = ColorStateList.valueOf(AppSettings.default.color)
    }
}
