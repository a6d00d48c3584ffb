/*
 * When focus leaves an EditText, writes its text into the item's userInfo and invokes that info's
 * callback.
 */
package com.ellenia.direto.holders.profile

import android.view.View
import android.widget.EditText
import com.ellenia.direto.adapters.ProfileAdapter

// Leaving a user-info field saves its new value
internal class UserInfoFocusListener(
    private val viewHolder: UserInfoViewHolder,
    private val item: ProfileAdapter.ProfileItems?
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) return
        val info = item?.userInfo ?: return
        val text = (view as? EditText)?.text?.toString() ?: return
        // Unchanged text fires no callback; the value is set first so the callback sees it.
        if (text == info.value) return
        info.value = text
        info.callback(info)
    }
}
