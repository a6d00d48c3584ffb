/*
 * Formats a store cell for a brand's store list. It sets an address line, a detail label, the logo
 * URL, and a status line that joins an optional distance with an icon to an open-until or opens-at
 * message. All values are computed once in init from the cell's store, so later assigning the
 * store var does not refresh them. The status view is hidden when both parts of the status come
 * out empty.
 */
package com.ellenia.direto.holders.viewmodel

import android.graphics.Color
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.extensions.formatDistance
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.applySpan
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData
import com.ellenia.kandoSushi.R

class StoreViewModel(cell: BrandCellData.StoreCell, var brandViewModel: BrandViewModel) : BaseViewModel() {

    val addressText = MutableLiveData<String>()
    val statusText = MutableLiveData<CharSequence?>()
    val logoUrl = MutableLiveData<String?>()
    val detailText = MutableLiveData<String?>()
    val statusVisibility = MutableLiveData<Int>()

    var store = cell.store

    init {
        val address = store.address
        // A null hideAddress counts as false, so the street and number are shown.
        val hideAddress = store.hideAddress ?: false
        // The detail label is the store name when the cell asks for it, and the city otherwise.
        val detailLabel = if (cell.showStoreName) {
            store.name
        } else address.city

        // A non-empty fullAddress is used as it is. Otherwise the address is assembled from its
        // parts, skipping street and number when hideAddress is set.
        val addressString = if (!address.fullAddress.isNullOrEmpty()) {
            address.fullAddress
        } else {
            // Example: street Main St, number 10, no complement, neighborhood Centro and city X
            // give "Main St, 10, Centro - X". The city follows a dash unless it is the only part.
            var newAddress = ""
            if (!hideAddress) {
                if (!address.street.isNullOrEmpty()) {
                    newAddress = "${address.street}"
                }
                if (!address.number.isNullOrEmpty()) {
                    newAddress += if (newAddress.isEmpty()) address.number else ", ${address.number}"
                }
            }
            if (!address.complement.isNullOrEmpty()) {
                newAddress += if (newAddress.isEmpty()) address.complement else ", ${address.complement}"
            }
            if (!address.neighborhood.isNullOrEmpty()) {
                newAddress += if (newAddress.isEmpty()) address.neighborhood else ", ${address.neighborhood}"
            }
            if (!address.city.isNullOrEmpty()) {
                newAddress += if (newAddress.isEmpty()) address.city else " - ${address.city}"
            }
            newAddress
        }

        addressText.value = addressString
        detailText.value = detailLabel
        logoUrl.value = store.logoPhoto

        // Distance is shown only when the cell allows it and the distance is positive. A null
        // distance counts as 0.0 and is not shown.
        val displayDistance = (store.distance ?: 0.0) > 0.0 && cell.showStoreDistance
        // Status is hidden when the time it would show is blank: the closing time when delivery is
        // available now, or the opening time when it is not. It is also hidden when businessHours
        // is an empty list, but a null businessHours does not hide it.
        val displayStatus = when {
            store.isDeliveryAvailableNow() && store.getClosingTime().isNullOrBlank() -> false
            !store.isDeliveryAvailableNow() && store.getOpeningTime().isNullOrBlank() -> false
            store.businessHours?.isEmpty() == true -> false
            else -> true
        }

        val distanceString = if (displayDistance) {

            val source = ContextCompat.getDrawable(getApp(), R.drawable.ic_near_me)!!

            val color = ContextCompat.getColor(getApp(), R.color.colorPrimary)

            val distanceText = getApp()
                    .resources
                    .getString(R.string.x_dot, (store.distance ?: 0.0).formatDistance())


            val textColor = ContextCompat.getColor(getApp(), R.color.dark_gray)

            DrawableCompat.setTint(source, color)
            // Bounds are fixed at 50 by 50 pixels. A drawable without bounds has no size, so the
            // ImageSpan would draw nothing.
            source.setBounds(0, 0, 50, 50)
            val drawableSpan = ImageSpan(source)
            // The icon span is given the range 0 to 1, which is the first of the two spaces. The
            // color runs from index 1 to the end, so the second space separates the icon from the
            // distance text.
            val spaceString = "  "

            spaceString
                    .plus(distanceText)
                    .applySpan(drawableSpan, 0, 1)
                    .applyColor(textColor, 1, spaceString.length + distanceText.length)
        } else {
            ""
        }

        val statusString = if (displayStatus) {

            // isOpen chooses both the message and its color: green with the closing time, or red
            // with the opening time.
            val isOpen = store.isDeliveryAvailableNow()

            val statusString = if (isOpen) {
                getApp().resources.getString(R.string.open_until, store.getClosingTime())
            } else {
                getApp().resources.getString(R.string.opens_at, store.getOpeningTime())
            }

            statusString.applyColor(if (isOpen) ContextCompat.getColor(getApp(), R.color.green) else Color.RED)
        } else {
            ""
        }

        // TextUtils.concat keeps the spans of both parts. When neither part is shown it gives an
        // empty result, which hides the status view and clears its text.
        val description = TextUtils.concat(distanceString, statusString)

        if (description.isNullOrEmpty()) {
            statusVisibility.value = View.GONE
            statusText.value = null
        } else {
            statusVisibility.value = View.VISIBLE
            statusText.value = description
        }
    }
}
