/*
 * Shows one saved address in a list and returns it as the hosting activity's result when tapped.
 * bind keeps the item and fills the title and subtitle; onClick reads that item, records tracking
 * events, saves the address first when the presenter is in checkout mode, then sets RESULT_OK with
 * the address extra and finishes the activity.
 */
package com.ellenia.direto.holders

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ellenia.direto.R
import com.ellenia.direto.adapters.MyAddressAdapter
import com.ellenia.direto.fragments.AddressParentFragment
import com.ellenia.direto.fragments.MyAddressesFragment
import com.ellenia.direto.presenters.MyAddressesPresenter
import com.ellenia.direto.repositories.AddressRepository
import com.ellenia.direto.widgets.DeliveryTextView

class MyAddressViewHolder(itemView: View, private val fragment: MyAddressesFragment) : BaseViewHolder<MyAddressAdapter.MyAddressItem>(itemView),
    View.OnClickListener {

    /**
     * Written by bind and read by onClick; while it is null, a click returns early.
     */
    private var selectedAddress: MyAddressAdapter.MyAddress? = null

    override fun bind(obj: MyAddressAdapter.MyAddressItem?) {
        // Every item bound here must be a MyAddress for this cast to pass.
        selectedAddress = obj as MyAddressAdapter.MyAddress
        itemView.findViewById<DeliveryTextView>(R.id.title)?.text = obj.title
        // An empty subtitle is hidden; otherwise it is made visible again, since a recycled holder
        // may have hidden it before.
        if (obj.subtitle.isEmpty()) {
            itemView.findViewById<DeliveryTextView>(R.id.subtitle)?.visibility = View.GONE
        } else {
            itemView.findViewById<DeliveryTextView>(R.id.subtitle)?.visibility = View.VISIBLE
            itemView.findViewById<DeliveryTextView>(R.id.subtitle)?.text = obj.subtitle
        }
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val address = selectedAddress?.address ?: return
        fragment.trackAddressSelected("saved_select_address")
        val presenter = (fragment.presenter as MyAddressesPresenter)
        if (presenter.checkoutMode) {
            (presenter.mAddressRepository as
                    AddressRepository).saveAddress(address, presenter.mStoreId!!, null)
        }
        fragment.trackAddressSelected("done")
        val intent = Intent()
        intent.putExtra(AddressParentFragment.resultAddressKey, address)
        fragment.activity?.setResult(Activity.RESULT_OK, intent)
        fragment.activity?.finish()
    }
}
