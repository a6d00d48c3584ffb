/*
 * Lists cart entries for editing. Each EditCartItem is bound into an item_edit_cart row by an
 * EditCartViewHolder that holds the EditCartFragment. The items list is replaced from outside, and
 * this class sends no change notifications of its own.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.EditCartViewHolder
import com.ellenia.kandoSushi.R

class EditCartAdapter(internal val fragment: EditCartFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Starts empty. Assigning a new list does not notify the RecyclerView, so whoever assigns it
	 * must notify.
	 */
	var items: List<EditCartItem>

	init {
		items = ArrayList()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_cart, parent, false)
		return EditCartViewHolder(view, fragment)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as BaseViewHolder<EditCartItem>).bind(items[position])
	}

	override fun getItemCount(): Int {
		return items.size
	}

	/**
	 * Display model for one row: a title, an HTML description, the item uid, and whether the item
	 * has flavors.
	 */
	class EditCartItem {
		var itemId: Long? = null
		var title: String? = null
		var description: String? = null
		var hasFlavors: Boolean = false
	}
}
