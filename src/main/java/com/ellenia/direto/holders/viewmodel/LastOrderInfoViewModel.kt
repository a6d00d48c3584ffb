/*
 * Turns one LastOrdersData.OrderInfo into display values for a last-orders row. All LiveData
 * fields are filled once in init from the order's number, total, takeout flag, note and status.
 * The status picks an icon drawable, and for some statuses a tint color other than the app's
 * default color. Because setValue is used, the object must be constructed on the main thread, as
 * LiveData throws otherwise.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatCurrency
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.kandoSushi.R

class LastOrderInfoViewModel(val orderInfo : LastOrdersData.OrderInfo, val ordersViewModel : LastOrdersViewModel) : BaseViewModel() {
    val icon = MutableLiveData<Drawable>()
    val orderNumber = MutableLiveData<String>()
    val orderType = MutableLiveData<String>()
    val total = MutableLiveData<String>()
    val note = MutableLiveData<String>()

    init {
        // The number is put into a formatted string resource, so its text comes from the app's
        // localized order_number string.
        orderNumber.setValue(app.getString(R.string.order_number, orderInfo.number.toString()))
        total.setValue(orderInfo.total.formatCurrency())
        orderType.setValue(when(orderInfo.isTakeout) {
            true -> { app.resources.getString(R.string.takeout) }
            else -> { app.resources.getString(R.string.delivery) }
        })
        note.setValue(orderInfo.note)

        // Stays null for any status not listed below, and then icon is never given a value.
        var drawableRes : Int? = null
        // The default tint used for Waiting, Hidden, Approved and InTransit; only Done (black) and
        // Rejected/Canceled (red) override it.
        var iconColor = AppSettings.default.color

        when(orderInfo.status) {
            BasicOrder.StatusType.Waiting, BasicOrder.StatusType.Hidden ->  {
                drawableRes = R.drawable.ic_clock
            }
            BasicOrder.StatusType.Approved -> {
                drawableRes = R.drawable.ic_fire
            }
            BasicOrder.StatusType.InTransit -> {
                // Uses the same takeout flag as orderType, so a takeout order in transit shows the
                // store icon and a delivery shows the motorcycle.
                drawableRes = when(orderInfo.isTakeout) {
                    true -> { R.drawable.ic_store_status }
                    else -> { R.drawable.ic_motorcycle }
                }
            }
            BasicOrder.StatusType.Done -> {
                drawableRes = R.drawable.ic_check_circle_outline
                iconColor = ContextCompat.getColor(app, R.color.black)
            }
            BasicOrder.StatusType.Rejected, BasicOrder.StatusType.Canceled -> {
                drawableRes = R.drawable.ic_info_red
                iconColor = ContextCompat.getColor(app, R.color.red)
            }
            else -> {}
        }

        // If getDrawable returns null for the resource, icon is left without a value rather than
        // set to null.
        drawableRes?.let {
            ContextCompat.getDrawable(app, it)?.let { drawable ->
                icon.setValue(DrawableHelper.tint(drawable, iconColor))
            }
        }
    }
}
