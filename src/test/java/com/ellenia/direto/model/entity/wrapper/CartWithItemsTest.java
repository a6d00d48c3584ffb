package com.ellenia.direto.model.entity.wrapper;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** The totals an order is sent with: items with amounts and options, the promotion, the delivery fee */
public class CartWithItemsTest {

    private static CartWithItems cart(String voucher) {
        return new Gson().fromJson("{cart: {store_id: 11, address: {delivery_fee: {value: 4.9}}" + voucher + "},"
                + " items: [{item: {id: 201, price: 32.0, amount: 2}, properties: [{options: [{price: 3.0, quantity: 2}]}]},"
                + " {item: {id: 401, price: 7.0}}]}", CartWithItems.class);
    }

    @Test
    public void totalsAddOptionsAmountsDiscountAndDeliveryFee() {
        CartWithItems plain = cart("");
        assertEquals((32.0 + 3.0 * 2) * 2 + 7.0, plain.subtotal(), 0.001);
        assertEquals(83.0, plain.total(), 0.001);
        assertEquals(4.9, plain.deliveryFeeFor(150.0), 0.001);
        assertEquals(87.9, plain.totalWithDeliveryFee(150.0), 0.001);
        assertEquals("free delivery from the store's threshold", 83.0, plain.totalWithDeliveryFee(83.0), 0.001);

        CartWithItems percent = cart(", voucher: {value: 10, is_percent: true, applied: true}");
        assertEquals(8.3, percent.discount(), 0.001);
        assertEquals(74.7 + 4.9, percent.totalWithDeliveryFee(150.0), 0.001);

        CartWithItems fixed = cart(", voucher: {value: 100, is_fixed: true, applied: true}");
        assertEquals("the discount never passes the items", 83.0, fixed.discount(), 0.001);
        assertEquals(4.9, fixed.totalWithDeliveryFee(150.0), 0.001);

        CartWithItems shipping = cart(", voucher: {value: 0, is_shipping: true, applied: true}");
        assertEquals(83.0, shipping.totalWithDeliveryFee(150.0), 0.001);
    }
}
