/*
 * Keeps each store's cart as one CartWithItems record keyed by the store id, through Records.
 * Every write goes through updateCart, which starts from the stored record or a new empty one,
 * makes sure it has a Cart, applies a change and, unless touch is false, stamps updatedAt before
 * passing the result to Records.update with the optional callback. updateCartInfo narrows this to
 * changes on the Cart header, used for promotions, schedule and notes. Readers follow the record
 * as LiveData, so each change reaches the screens observing it.
 */
package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.ellenia.direto.model.CompleteOrder
import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.model.entity.UserLoyalty
import com.ellenia.direto.model.entity.Voucher
import com.ellenia.direto.model.entity.wrapper.CartWithItems
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties
import com.ellenia.direto.utils.AppSettings

/** The cart of each store, with its items and promotion, kept locally until the order is placed */
class CartRepository {

    fun findCartWithItems(storeId: Long): LiveData<CartWithItems> =
        Records.observe(Records.CART, storeId, CartWithItems::class.java)

    fun getCart(storeId: Long): LiveData<Cart> =
        Transformations.map(findCartWithItems(storeId)) { it?.cart }

    /** Makes sure the store has a cart, then calls [callback] */
    fun loadCart(storeId: Long, callback: (() -> Unit)? = null) {
        // The identity change with touch false creates a cart when the store has none, while an
        // existing cart keeps its updatedAt.
        updateCart(storeId, { it }, callback?.let { done -> { _: CartWithItems? -> done() } }, touch = false)
    }

    /** Empties the cart; with [keepAddress] the delivery address stays */
    fun clearCart(storeId: Long, keepAddress: Boolean, callback: (() -> Unit)? = null) {
        // The new Cart carries only the store id and, with keepAddress, the old address, so the
        // old items, promotion and schedule are dropped.
        updateCart(storeId, { current ->
            CartWithItems(Cart(storeId = storeId, address = if (keepAddress) current.cart?.address else null), emptyList())
        }, callback?.let { done -> { _: CartWithItems? -> done() } })
    }

    fun addItem(cart: CartWithItems, item: ItemWithProperties, callback: (() -> Unit)?) {
        // The passed cart only supplies the store id, falling back to the current store when it
        // has no Cart; the change works on the stored record.
        val storeId = cart.cart?.storeId ?: AppSettings.default.storeId
        updateCart(storeId, { current ->
            val cartItem = item.item
            // An item without a uid gets the current time in milliseconds, which later identifies
            // it for replacing and removing.
            if (cartItem != null && cartItem.uid == null) {
                cartItem.uid = System.currentTimeMillis()
            }
            // An entry with the same non-null uid is dropped before the item is appended, so an
            // edited item replaces its old copy and moves to the end: uids [5, 7] plus item 5 give
            // [7, 5].
            current.items = current.items.orEmpty().filterNot { it.item?.uid != null && it.item?.uid == cartItem?.uid } + item
            current
        }, callback?.let { done -> { _: CartWithItems? -> done() } })
    }

    fun removeItem(cart: CartWithItems, item: ItemWithProperties, callback: (() -> Unit)?) {
        val storeId = cart.cart?.storeId ?: AppSettings.default.storeId
        // When the item has no uid this is null, and the filter then drops each entry whose item
        // or uid is null.
        val uid = item.item?.uid
        updateCart(storeId, { current ->
            current.items = current.items.orEmpty().filterNot { it.item?.uid == uid }
            current
        }, callback?.let { done -> { _: CartWithItems? -> done() } })
    }

    /**
     * Each add clears the other two promotions, so after any add at most one of voucher,
     * member-get-member voucher and loyalty is set; each remove clears only its own field.
     */
    fun addVoucher(storeId: Long, voucher: Voucher?, callback: (() -> Unit)?) {
        updateCartInfo(storeId, callback) { it.voucher = voucher; it.memberGetMemberVoucher = null; it.loyalty = null }
    }

    fun removeVoucher(storeId: Long, callback: (() -> Unit)?) {
        updateCartInfo(storeId, callback) { it.voucher = null }
    }

    fun addMemberGetMember(storeId: Long, voucher: Voucher?, callback: (() -> Unit)?) {
        updateCartInfo(storeId, callback) { it.memberGetMemberVoucher = voucher; it.voucher = null; it.loyalty = null }
    }

    fun removeMemberGetMember(storeId: Long, callback: (() -> Unit)?) {
        updateCartInfo(storeId, callback) { it.memberGetMemberVoucher = null }
    }

    fun saveLoyalty(storeId: Long, loyalty: UserLoyalty?, callback: (() -> Unit)? = null) {
        updateCartInfo(storeId, callback) { it.loyalty = loyalty; it.voucher = null; it.memberGetMemberVoucher = null }
    }

    fun removeLoyalty(storeId: Long, callback: (() -> Unit)?) {
        updateCartInfo(storeId, callback) { it.loyalty = null }
    }

    /** Schedules the order for [timestamp] (milliseconds); 0 means "order now" */
    fun updateSchedule(storeId: Long, timestamp: Long, callback: (() -> Unit)?) {
        // Zero or negative timestamps become null: 0L, as sent for "order now", clears the
        // schedule, while 1700L would be kept.
        updateCartInfo(storeId, callback) { it.scheduledAt = timestamp.takeIf { time -> time > 0L } }
    }

    /** Puts the items of a shared cart (drop-off) in the store's cart */
    /** The order notes typed in the cart, kept as the cart's document text */
    fun updateNotes(storeId: Long, notes: String, callback: (() -> Unit)? = null) {
        updateCartInfo(storeId, callback) { it.document = notes }
    }

    /**
     * The drop-off items replace every item in the cart and the Cart header is kept; uids are now
     * plus index, so three items at now 1000 get 1000, 1001 and 1002.
     */
    fun fillFromDropOff(storeId: Long, items: List<Item>, callback: () -> Unit) {
        updateCart(storeId, { current ->
            current.items = items.mapIndexed { index, item ->
                item.uid = System.currentTimeMillis() + index
                ItemWithProperties(item = item, properties = item.properties.map { ItemWithProperties.PropertyWithOptions(it, it.options) })
            }
            current
        }, { callback() })
    }

    /** Repeats an order: its items go in the cart of its store */
    fun fillFromOrder(order: CompleteOrder, onRepeated: () -> Unit) {
        // An order without a store id goes to the current store's cart, and one without items
        // leaves that cart empty.
        val storeId = order.storeId ?: AppSettings.default.storeId
        fillFromDropOff(storeId, order.items.orEmpty(), onRepeated)
    }

    /**
     * Only the Cart header changes; the items of the stored record stay as they are.
     */
    private fun updateCartInfo(storeId: Long, callback: (() -> Unit)?, change: (Cart) -> Unit) {
        updateCart(storeId, { current ->
            val cart = current.cart ?: Cart(storeId = storeId)
            change(cart)
            current.cart = cart
            current
        }, callback?.let { done -> { _: CartWithItems? -> done() } })
    }

    private fun updateCart(storeId: Long, change: (CartWithItems) -> CartWithItems, then: ((CartWithItems?) -> Unit)?, touch: Boolean = true) {
        Records.update(Records.CART, storeId, storeId, CartWithItems::class.java, { stored ->
            val current = stored ?: CartWithItems(Cart(storeId = storeId), emptyList())
            if (current.cart == null) {
                current.cart = Cart(storeId = storeId)
            }
            // The stamp is applied to what change returns, so even the new Cart built by clearCart
            // gets updatedAt.
            change(current).also { if (touch) it.cart?.updatedAt = System.currentTimeMillis() }
        }, then)
    }
}
