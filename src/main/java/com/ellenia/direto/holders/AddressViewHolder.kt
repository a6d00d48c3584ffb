/*
 * Binds one address row in the street search list. The title goes in one text view, and the
 * non-blank neighborhood, city and state go into a subtitle. A tap passes the address to the
 * street fragment's presenter.
 */
package com.ellenia.direto.holders

import android.view.View
import com.ellenia.direto.R
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.presenters.MyStreetPresenter
import com.ellenia.direto.widgets.DeliveryTextView

// An address found by street: its title and district; a tap confirms it in the second step
class AddressViewHolder(itemView: View, private val streetFragment: MyStreetFragment) : BaseViewHolder<Address>(itemView) {

    override fun bind(obj: Address?) {
        val address = obj ?: return
        itemView.findViewById<DeliveryTextView>(R.id.title)?.text = address.getTitle()
        // Blank parts are skipped: for example, neighborhood A, a blank city and state B give "A -
        // B", and when all are blank the subtitle hides.
        val subtitle = listOf(address.neighborhood, address.city, address.state).filterNot { it.isNullOrBlank() }.joinToString(" - ")
        itemView.findViewById<DeliveryTextView>(R.id.subtitle)?.let {
            it.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
            it.text = subtitle
        }
        // The listener is replaced on each bind, so a recycled row always selects its current
        // address.
        itemView.setOnClickListener {
            (streetFragment.getPresenter() as MyStreetPresenter).onSelectAddress(address)
        }
    }
}
