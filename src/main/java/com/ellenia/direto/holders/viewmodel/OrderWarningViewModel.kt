/*
 * Builds a warning banner's message, text color, tinted icon and visibility from an OrderWarning,
 * once at construction. Event warnings get the event icon and other warnings the info icon, and
 * the chosen color is applied to both the text and the icon.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.data.OrderData
import com.ellenia.kandoSushi.R

class OrderWarningViewModel(warning: OrderData.OrderWarning) : BaseViewModel() {

    val message = MutableLiveData<String>()
    val textColor = MutableLiveData<Int>()
    val icon = MutableLiveData<Drawable>()
    val isVisible = MutableLiveData<Boolean>()

    init {
        isVisible.value = warning.isVisible

        // Event warnings and unhighlighted ones use warmGray. Only a highlighted non-event warning
        // gets pinkishGrey.
        val color = ContextCompat.getColor(getApp(), if (warning.isEvent || !warning.isHighlighted) {
            R.color.warmGray
        } else {
            R.color.pinkishGrey
        })

        val img = ContextCompat.getDrawable(getApp(), if (warning.isEvent) {
            R.drawable.ic_event
        } else {
            R.drawable.ic_info_white_24dp
        })

        // If the drawable cannot be loaded, the icon, color and message all stay unset, and only
        // visibility is filled.
        img?.let {
            icon.value = DrawableHelper.tint(it, color)
            textColor.value = color
            message.value = warning.message
        }
    }
}
