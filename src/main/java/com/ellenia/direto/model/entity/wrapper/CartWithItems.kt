/*
 * Prices a cart from its items and its promotions. subtotal sums each item's totalPrice, discount
 * adds the voucher, member-get-member and loyalty discounts, and total subtracts that sum. The
 * delivery methods add the address fee unless a promotion, the free-delivery threshold or the
 * address makes delivery free. Every call recomputes from the current fields, with nothing cached.
 */
package com.ellenia.direto.model.entity.wrapper

import com.ellenia.direto.model.entity.Cart
import com.ellenia.direto.model.entity.Item

data class CartWithItems(
        var cart: Cart? = null,
        var items: List<ItemWithProperties>? = null
) {

    fun allItems(): List<Item> = items.orEmpty().mapNotNull { it.item }

    fun subtotal(): Double = items.orEmpty().sumOf { it.totalPrice() }

    // The discount of the one promotion applied to the cart, never above the subtotal
    fun discount(): Double {
        val cart = cart ?: return 0.0
        val subtotal = subtotal()
        val discount = (cart.voucher?.calculateDiscount(subtotal, allItems()) ?: 0.0) +
                (cart.memberGetMemberVoucher?.calculateDiscount(subtotal, allItems()) ?: 0.0) +
                (cart.loyalty?.calculateDiscount(subtotal) ?: 0.0)
        // The cap keeps the discount within the subtotal: a subtotal of 50 with discounts of 10
        // and 45 gives 50, not 55.
        return minOf(discount, subtotal)
    }

    fun total(): Double = maxOf(subtotal() - discount(), 0.0)

    fun isFreeDelivery(freeDeliveryFeeFrom: Double): Boolean {
        val cart = cart
        val freeShippingPromotion = cart != null && (
                (cart.voucher?.isApplied() == true && cart.voucher?.isShipping() == true) ||
                        (cart.memberGetMemberVoucher?.isApplied() == true && cart.memberGetMemberVoucher?.isShipping() == true) ||
                        (cart.loyalty?.is_applied == true && cart.loyalty?.isFreeShipping() == true))
        return freeShippingPromotion ||
                (freeDeliveryFeeFrom > 0.0 && subtotal() >= freeDeliveryFeeFrom) ||
                cart?.address?.isFree() == true
    }

    fun deliveryFeeFor(freeDeliveryFeeFrom: Double): Double {
        if (isFreeDelivery(freeDeliveryFeeFrom)) {
            return 0.0
        }
        return addressFee()
    }

    // The delivery fee of the cart's address, free delivery aside
    fun addressFee(): Double = cart?.address?.deliveryFee?.let { it.value ?: it.price } ?: 0.0

    fun totalWithDeliveryFee(freeDeliveryFeeFrom: Double): Double = total() + deliveryFeeFor(freeDeliveryFeeFrom)

    companion object {
        // The delivery fee of the cart's address, as the cart screen shows it beside the items
        @JvmStatic
        fun itemsTotal(cart: CartWithItems): Double = cart.addressFee()
    }
}
