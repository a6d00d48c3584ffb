/*
 * Shows Address entries in a RecyclerView. Each row is an item_my_address layout bound by an
 * AddressViewHolder, which also receives the owning MyStreetFragment. setAddresses replaces the
 * whole list and reports the change as one range removal followed by one range insertion.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.MyStreetFragment
import com.ellenia.direto.holders.AddressViewHolder
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.Address
import com.ellenia.kandoSushi.R

internal class AutoCompleteAdapter(private val streetFragment: MyStreetFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val addresses = ArrayList<Address>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_address, parent, false)
		return AddressViewHolder(view, streetFragment)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as BaseViewHolder<Address>).bind(addresses[position])
	}

	override fun getItemCount(): Int {
		return addresses.size
	}

	fun setAddresses(addresses: List<Address>) {
		// The old size is read before clear, because after clearing it is zero and the removal
		// notice would cover no rows. For example, 3 old and 5 new addresses notify removal of 3
		// rows at 0, then insertion of 5 rows at 0.
		val count = this.addresses.size
		this.addresses.clear()
		notifyItemRangeRemoved(0, count)
		this.addresses.addAll(addresses)
		notifyItemRangeInserted(0, addresses.size)
	}
}
