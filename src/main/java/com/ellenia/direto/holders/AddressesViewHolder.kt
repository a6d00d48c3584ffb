/*
 * Binds one row of a profile address list in one of two shapes. With no address, the row becomes
 * an "add new address" cell with a green plus icon and no title or in-use label. Otherwise it
 * shows the full address, an upper-cased user title when one is set, and an upper-cased in-use
 * label when the item is selected. Clicks, and long clicks for real addresses, are mapped to Unit
 * through RxView and passed to separate closure objects that receive the bound item.
 */
package com.ellenia.direto.holders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.kandoSushi.R
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView

class AddressesViewHolder(view: View) : BaseViewHolder<Any>(view) {

    override fun onBind(data: Any?) {
        val item = data as ProfileAdapter.ProfileItems?
        val address = item?.addressInfo?.address
        // This branch is also taken when data itself is null, because the safe calls collapse to
        // null, so the add-address closure can receive a null item.
        if (address == null) {
            (itemView.findViewById<View>(com.ellenia.direto.R.id.icon) as ImageView)
                .setImageResource(R.drawable.ic_rounded_plus)
            (itemView.findViewById<View>(com.ellenia.direto.R.id.icon) as ImageView).setColorFilter(
                ContextCompat.getColor(itemView.context, R.color.light_green)
            )
            itemView.findViewById<View>(com.ellenia.direto.R.id.icon).setVisibility(View.VISIBLE)
            (itemView.findViewById<View>(com.ellenia.direto.R.id.addressText) as TextView).setText(
                itemView.context.getText(R.string.add_new_address)
            )
            (itemView.findViewById<View>(com.ellenia.direto.R.id.inUseLabel) as TextView).setText(null)
            itemView.findViewById<View>(com.ellenia.direto.R.id.inUseLabel).setVisibility(View.GONE)
            itemView.findViewById<View>(com.ellenia.direto.R.id.title).setVisibility(View.GONE)
            RxView.clicks(itemView)
                .map(VoidToUnit)
                .subscribe(AddressesViewHolderAddAddressCellClosure(item))
            return
        }
        (itemView.findViewById<View>(com.ellenia.direto.R.id.icon) as ImageView)
            .setImageResource(R.drawable.ic_rounded_home)
        (itemView.findViewById<View>(com.ellenia.direto.R.id.icon) as ImageView).setColorFilter(Color.parseColor("#9425F8"))
        // The home icon and its purple filter are set, but the icon is then hidden, so rows for
        // real addresses show no icon.
        itemView.findViewById<View>(com.ellenia.direto.R.id.icon).setVisibility(View.GONE)
        (itemView.findViewById<View>(com.ellenia.direto.R.id.addressText) as TextView).setText(address.fullAddress())
        val userTitle = address.userAddress?.title
        // isNullOrBlank treats a missing userAddress, a null title and a whitespace-only title the
        // same way: the title view is hidden.
        if (userTitle.isNullOrBlank()) {
            itemView.findViewById<View>(com.ellenia.direto.R.id.title).setVisibility(View.GONE)
            (itemView.findViewById<View>(com.ellenia.direto.R.id.addressText) as TextView).getLayoutParams()
        } else {
            itemView.findViewById<View>(com.ellenia.direto.R.id.title).setVisibility(View.VISIBLE)
            (itemView.findViewById<View>(com.ellenia.direto.R.id.title) as TextView).setText(userTitle.toUpperCase())
        }
        // Comparing with true treats a null item, null addressInfo or null flag as not selected.
        if (item?.addressInfo?.selected == true) {
            (itemView.findViewById<View>(com.ellenia.direto.R.id.inUseLabel) as TextView).setText(
                (itemView.context.getText(R.string.in_use) as String).toUpperCase()
            )
            itemView.findViewById<View>(com.ellenia.direto.R.id.inUseLabel).setVisibility(View.VISIBLE)
        } else {
            (itemView.findViewById<View>(com.ellenia.direto.R.id.inUseLabel) as TextView).setText(null)
            itemView.findViewById<View>(com.ellenia.direto.R.id.inUseLabel).setVisibility(View.GONE)
        }
        // A tap and a long press on a real address go to two different closures, and each receives
        // the bound item.
        RxView.clicks(itemView)
            .map(VoidToUnit)
            .subscribe(AddressesViewHolderAddressCellClosure(item))
        RxView.longClicks(itemView)
            .map(VoidToUnit)
            .subscribe(AddressesViewHolderAddressCellClosure2(item))
    }
}
