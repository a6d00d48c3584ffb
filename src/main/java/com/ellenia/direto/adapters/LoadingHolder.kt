/*
 * Binds a LoadingRow by colouring the loading label white with the row's alpha; any other item,
 * including null, leaves the label unchanged.
 */
package com.ellenia.direto.adapters

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.LoadingRow
import com.ellenia.direto.utils.ColorUtil

class LoadingHolder(view: View) : BaseViewHolder<LoadingRow>(view) {

	private var label: TextView? = view.findViewById(R.id.loading_label)

	override fun bind(item: LoadingRow?) {
		if (item is LoadingRow) {
			// label is force-unwrapped, and findViewById returns null when the layout has no
			// loading_label, so that case throws here.
			label!!.setTextColor(ColorUtil.withAlpha(ContextCompat.getColor(itemView.context, com.ellenia.kandoSushi.R.color.white), item.alpha))
		}
	}

}
