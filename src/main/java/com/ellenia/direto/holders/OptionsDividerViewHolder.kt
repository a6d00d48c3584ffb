/*
 * A static divider row that carries no data: create inflates the layout without attaching it to
 * the parent, and bind ignores its argument, so any item or null is accepted.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellenia.kandoSushi.R

class OptionsDividerViewHolder(view: View) : BaseViewHolder<Any>(view) {

    override fun bind(obj: Any?) {
    }

    companion object {
        fun create(parent: ViewGroup): OptionsDividerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.options_divider_view_holder, parent, false)
            return OptionsDividerViewHolder(view)
        }
    }
}
