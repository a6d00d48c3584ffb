package com.ellenia.direto.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    open fun bind(obj: T?) {
        onBind(obj)
    }

    // Holders that bind untyped data override this one
    open fun onBind(item: Any?) {
    }

    open fun unbind() {
    }
}
