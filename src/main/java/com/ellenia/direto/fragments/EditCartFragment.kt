/*
 * Bottom sheet that lists the current store's cart items in an EditCartAdapter and keeps that list
 * in step with the stored cart. A LiveData from CartRepository, observed with the view lifecycle,
 * feeds showCart, and reloadCart feeds it the last known cart. showCart turns each cart item into
 * an adapter row through an Rx concatMap and dismisses the sheet once no items remain.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.adapters.EditCartAdapter
import com.ellenia.direto.adapters.EditCartAdapterToEditCartItemClosure
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rx.Observable

/** Sheet opened from the cart to edit or remove its items. */
class EditCartFragment : BottomSheetDialogFragment() {

    /**
     * Last cart shown; reloadCart falls back to it when the LiveData holds no value yet.
     */
    var cartWithItems: CartWithItems? = null

    /**
     * Lazy, so the repository query runs on first use in onViewCreated, with the store id current
     * at that moment.
     */
    private val cartLiveData: LiveData<CartWithItems> by lazy {
        CartRepository().findCartWithItems(AppSettings.default.storeId)
    }
    private lateinit var adapter: EditCartAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_edit_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = EditCartAdapter(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.edit_cart_recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        view.findViewById<TextView>(R.id.edit_cart_title)!!.text = getString(R.string.edit_cart)
        val doneButton = view.findViewById<Button>(R.id.edit_cart_done)!!
        doneButton.text = getString(R.string.ok)
        doneButton.setTextColor(AppSettings.default.color)
        doneButton.setOnClickListener { dismiss() }

        // Observing with viewLifecycleOwner stops the updates once the sheet's view is destroyed.
        cartLiveData.observe(viewLifecycleOwner, Observer { showCart(it) })
    }

    /** Shows the cart again after an item was removed; an empty cart closes the sheet */
    fun reloadCart() {
        showCart(cartLiveData.value ?: cartWithItems)
    }

    private fun showCart(cart: CartWithItems?) {
        cartWithItems = cart
        val items = cart?.items.orEmpty()
        // A null or empty cart dismisses the sheet, and the isAdded check skips dismiss on a
        // fragment that is no longer attached.
        if (items.isEmpty()) {
            if (isAdded) dismiss()
            return
        }

        // concatMap keeps the rows in cart order, and toList gathers them so the adapter's list is
        // replaced once.
        Observable.from(items)
                .concatMap(EditCartAdapterToEditCartItemClosure(adapter))
                .toList()
                .subscribe { editItems ->
                    adapter.items = editItems
                    adapter.notifyDataSetChanged()
                }
    }
}
