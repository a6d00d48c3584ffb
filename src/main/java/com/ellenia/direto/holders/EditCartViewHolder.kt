/*
 * Holds one row of the edit-cart sheet. bind stores the item, fills the title and the HTML
 * description, and wires the remove and tap actions. The remove listener is given this holder,
 * whose cartItem field bind sets.
 */
package com.ellenia.direto.holders

import android.text.Html
import android.view.View
import android.widget.TextView
import com.ellenia.direto.adapters.EditCartAdapter
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.fragments.EditCartFragment
import com.ellenia.kandoSushi.R

/** A cart item in the edit-cart sheet: a tap opens it for editing, the remove icon takes it out of the cart. */
class EditCartViewHolder(view: View, internal val fragment: EditCartFragment) : BaseViewHolder<EditCartAdapter.EditCartItem>(view) {

    internal var cartItem: EditCartAdapter.EditCartItem? = null

    /**
     * A layout without these views fails when the holder is built, not on bind.
     */
    private val titleView: TextView = view.findViewById(R.id.title)!!
    private val descriptionView: TextView = view.findViewById(R.id.description)!!
    private val removeView: View = view.findViewById(R.id.remove_item)!!

    override fun bind(obj: EditCartAdapter.EditCartItem?) {
        // A null item returns early, leaving the previous item, texts and listeners in place.
        cartItem = obj ?: return

        titleView.text = obj.title
        val description = obj.description.orEmpty()
        descriptionView.text = Html.fromHtml(description)
        // The description is hidden only when the raw string is empty, not when the rendered HTML
        // turns out blank.
        descriptionView.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE

        removeView.setOnClickListener(EditCartViewHolderOnBindClosure2(this))
        itemView.setOnClickListener {
            val context = fragment.activity ?: return@setOnClickListener
            // Items with flavors open the pizza screen and the others open the cart-item editor,
            // and the sheet closes after starting either.
            val intent = if (obj.hasFlavors) {
                IntentsFactory.createPizzaUidIntent(context, obj.itemId)
            } else {
                IntentsFactory.createCartItemEditIntent(context, obj.itemId)
            }
            fragment.startActivity(intent)
            fragment.dismiss()
        }
    }
}
