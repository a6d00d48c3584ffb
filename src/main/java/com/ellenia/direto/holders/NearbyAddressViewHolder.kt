/*
 * Binds one NearbyAddress row: a title from the address, a subtitle of neighbourhood and city, and
 * a tap that hands the address to the MyLocationPresenter. Other item kinds leave the row
 * untouched.
 */
package com.ellenia.direto.holders

import android.view.View
import com.ellenia.direto.R
import com.ellenia.direto.adapters.NearbyAddressAdapter
import com.ellenia.direto.fragments.MyLocationFragment
import com.ellenia.direto.presenters.MyLocationPresenter
import com.ellenia.direto.widgets.DeliveryTextView

// An address near the user's position; a tap confirms it in the second step
class NearbyAddressViewHolder(itemView: View, private val fragment: MyLocationFragment) : BaseViewHolder<NearbyAddressAdapter.NearbyAddressItem>(itemView) {

    override fun bind(obj: NearbyAddressAdapter.NearbyAddressItem?) {
        val address = (obj as? NearbyAddressAdapter.NearbyAddress)?.address ?: return
        itemView.findViewById<DeliveryTextView>(R.id.title)?.text = address.getTitle()
        // Blank parts are dropped, so a blank city leaves just the neighbourhood; with both blank,
        // the string is empty and the subtitle is hidden.
        val subtitle = listOf(address.neighborhood, address.city).filterNot { it.isNullOrBlank() }.joinToString(" - ")
        itemView.findViewById<DeliveryTextView>(R.id.subtitle)?.let {
            it.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
            it.text = subtitle
        }
        // Assumes the fragment's presenter is a MyLocationPresenter.
        itemView.setOnClickListener {
            (fragment.getPresenter() as MyLocationPresenter).selectGoogleNearbyAddress(address)
        }
    }
}
