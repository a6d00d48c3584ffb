/*
 * Walks the fragment's cart items to find the one whose menu item uid equals the edited item's id.
 * Only the first match is handled, and the fragment's cart is reloaded after it.
 */
package com.ellenia.direto.holders

import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.ellenia.direto.behaviors.NonSwipeAbleSnackBar
import com.ellenia.direto.fragments.ReviewOrderFragment
import com.ellenia.direto.fragments.ReviewOrderFragmentOnItemDeletedClosure
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar

import timber.log.Timber

/**
 * Removes the bound item from the cart. When the parent fragment is a ReviewOrderFragment,
 * the removal goes through its presenter and an undo snackbar is shown.
 */
internal class EditCartViewHolderOnBindClosure2(private val holder: EditCartViewHolder) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = holder.fragment

        // The holder's cart item, the fragment's cart, its item list and each entry's menu item
        // are force-unwrapped, so a null in any of them throws during the click.
        val editItem = holder.cartItem!!

        for (cartItem in fragment.cartWithItems!!.items!!) {

            val menuItem = cartItem.item!!

            if (menuItem.uid != editItem.itemId) {
                continue
            }

            val parent = fragment.parentFragment

            val message: String

            if (parent is ReviewOrderFragment) {

                val reviewParent = parent as ReviewOrderFragment

                val presenter = reviewParent.reviewPresenter

                val cart = presenter.cart

                // With no cart on the presenter, tracking and removal are skipped, but the message
                // and the undo snackbar below still run.
                if (cart != null) {

                    presenter.trackOrderEvent("remove")

                    presenter.cartRepository.removeItem(cart, cartItem, null)
                }

                message = reviewParent.getResources().getString(R.string.cart_item_removed)

                // The undo action is a closure that holds the review fragment and the removed cart
                // entry.
                val onDeleted = ReviewOrderFragmentOnItemDeletedClosure(reviewParent, cartItem)

                if (!message.isEmpty()) {

                    // The snackbar is anchored to the review fragment's coordinator layout, so
                    // that fragment must already have a view.
                    val snackBar = Snackbar.make(reviewParent.requireView()
                        .findViewById<CoordinatorLayout>(com.ellenia.direto.R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG)

                    snackBar.setAction(R.string.undo, onDeleted)
                        .setBehavior(NonSwipeAbleSnackBar())
                        .show()
                }

            } else {

                // A fresh Throwable only carries a stack trace into the log. Nothing is removed on
                // this path, yet the cart is still reloaded below.
                val throwable = Throwable()

                Timber.e(throwable,
                    "User tried to delete an item, but parent fragment was not ReviewOrderFragment")
            }

            fragment.reloadCart()

            // Stops after the first matching entry, so duplicates of the same menu item are left
            // in place.
            break
        }
    }
}
