/*
 * Binds a profile menu row from a ProfileAdapter.ProfileItems: a title, a text colour with a
 * fallback, and a click that runs the item's action. Views are looked up by id on a ready-made
 * view rather than through data binding.
 */
package com.ellenia.direto.holders

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.findActivity
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView

class ProfileMoreViewHolder(view: View) : BaseViewHolder<Any>(view) {

    override fun onBind(data: Any?) {
        val profileItem = data as ProfileAdapter.ProfileItems?
        val activity = itemView.findActivity() ?: return
        // Reached only when an activity is found; otherwise the row keeps whatever title and
        // colour it already had.
        itemView.findViewById<TextView>(R.id.action_name).text = profileItem?.title
        // A null colour falls back to `text_dark_gray`, resolved against the activity.
        itemView.findViewById<TextView>(R.id.action_name).setTextColor(profileItem?.color ?: ContextCompat.getColor(activity, com.ellenia.kandoSushi.R.color.text_dark_gray))
        // RxView emits Void, which is mapped to Unit; each click invokes the action, and a null
        // item or action does nothing.
        RxView.clicks(itemView).map(VoidToUnit)
                .subscribe {
                    profileItem?.action?.invoke()
                }
    }
}
