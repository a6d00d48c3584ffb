/*
 * Plain JUnit checks of the discount and total arithmetic in Voucher, UserLoyalty and
 * CartWithItems, using items, vouchers, rewards and addresses built by the helpers below.
 * Discounts are capped at the amount they apply to. They are zero when a minimum order, category,
 * availability or applied flag rules them out. The cart total is the subtotal minus the discount
 * plus the address's fee, and the fee drops to zero at the given threshold or with a shipping
 * voucher.
 */
package com.ellenia.direto.model.entity.wrapper;

import static org.junit.Assert.assertEquals;

import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Cart;
import com.ellenia.direto.model.entity.DeliveryFee;
import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.model.entity.UserLoyalty;
import com.ellenia.direto.model.entity.Voucher;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the cart's totals rest on: voucher and loyalty discounts, delivery fee, total */
public class CartTotalsTest {

    /**
     * Tolerance for the double comparisons, a tenth of a cent.
     */
    private static final double CENT = 0.001;

    @Test
    public void vouchersDiscountByPercentOrFixedValueOnlyFromTheirMinimumOrderAndOnTheirCategory() {
        List<Item> sushi = Collections.singletonList(item(1L, 12.90, 4));
        Voucher tenPercentFrom50 = voucher(10.0, true, false, 50.0, "GLOBAL", null);
        // 4 × 12.90 = 51.60, and 10% of it is 5.16; 49.99 is under the 50.00 minimum, so the
        // discount is zero.
        assertEquals(5.16, tenPercentFrom50.calculateDiscount(51.60, sushi), CENT);
        assertEquals(0.0, tenPercentFrom50.calculateDiscount(49.99, sushi), CENT);

        Voucher fiveOffSushi = voucher(5.0, false, true, 0.0, "CATEGORY", Collections.singletonList(1L));
        List<Item> mixed = Arrays.asList(item(1L, 12.90, 1), item(2L, 32.00, 1));
        // Only category 1 qualifies; the fixed 5.00 fits under its 12.90 share.
        assertEquals(5.0, fiveOffSushi.calculateDiscount(44.90, mixed), CENT);
        // No category-1 item is in the list, so the discount is zero.
        assertEquals(0.0, fiveOffSushi.calculateDiscount(32.00, Collections.singletonList(item(2L, 32.00, 1))), CENT);

        // never more than what it applies to, and nothing until applied
        Voucher fifteenOff = voucher(15.0, false, true, 0.0, "GLOBAL", null);
        // 15.00 off a 12.90 subtotal is capped at 12.90.
        assertEquals(12.90, fifteenOff.calculateDiscount(12.90, sushi), CENT);
        // The helper builds vouchers as applied; clearing the flag zeroes the discount.
        fifteenOff.setApplied(false);
        assertEquals(0.0, fifteenOff.calculateDiscount(51.60, sushi), CENT);
    }

    @Test
    public void loyaltyRewardDiscountsOnlyWhenAvailableAndApplied() {
        UserLoyalty twentyOff = loyalty("fixed_value", "20", true);
        // 20 comes off 51.60 in full, but off 12.90 only 12.90 can come off.
        assertEquals(20.0, twentyOff.calculateDiscount(51.60), CENT);
        assertEquals(12.90, twentyOff.calculateDiscount(12.90), CENT);
        assertEquals(5.16, loyalty("percentage", "10", true).calculateDiscount(51.60), CENT);
        assertEquals(0.0, loyalty("fixed_value", "20", false).calculateDiscount(51.60), CENT);
        // A shipping benefit takes no money off, even with an empty value.
        assertEquals(0.0, loyalty("shipping", "", true).calculateDiscount(51.60), CENT);
    }

    @Test
    public void totalIsSubtotalLessTheOnePromotionPlusTheAddressFeeUnlessDeliveryIsFree() {
        Cart info = new Cart();
        info.setAddress(address(4.90));
        info.setVoucher(voucher(10.0, true, false, 50.0, "GLOBAL", null));
        CartWithItems cart = new CartWithItems(info, Collections.singletonList(new ItemWithProperties(item(1L, 12.90, 4), null, null)));

        // The subtotal is price times amount: 12.90 × 4 = 51.60.
        assertEquals(51.60, cart.subtotal(), CENT);
        assertEquals(5.16, cart.discount(), CENT);
        // The subtotal of 51.60 is below the 150 threshold, so the address's 4.90 fee applies.
        assertEquals(4.90, cart.deliveryFeeFor(150.0), CENT);
        // 51.60 − 5.16 + 4.90 = 51.34.
        assertEquals(51.34, cart.totalWithDeliveryFee(150.0), CENT);
        // free from the store's minimum, or with a free-shipping voucher
        assertEquals(46.44, cart.totalWithDeliveryFee(50.0), CENT);
        // A zero-value voucher, so only the shipping flag affects the total, which equals the
        // 51.60 subtotal.
        info.setVoucher(voucher(0.0, false, false, 0.0, "GLOBAL", null));
        info.getVoucher().setIz_shipping(true);
        assertEquals(51.60, cart.totalWithDeliveryFee(150.0), CENT);
    }

    private static Item item(Long category, double price, int amount) {
        Item item = new Item();
        item.setCategoryId(category);
        item.setNumericPrice(price);
        item.setAmount(amount);
        return item;
    }

    /**
     * Passes the value, the fixed and percent flags, the minimum order, the scope and the category
     * ids in the constructor's positions; the final true is the applied flag that the test above
     * clears.
     */
    private static Voucher voucher(double value, boolean percent, boolean fixed, double minOrder, String applyTo, List<Long> categories) {
        return new Voucher(0L, 1L, "CODE", "", value, "", fixed, percent, false, false, "DISCOUNT", minOrder, applyTo,
                categories == null ? null : (List) categories, true);
    }

    private static UserLoyalty loyalty(String type, String value, boolean available) {
        UserLoyalty loyalty = new UserLoyalty();
        loyalty.setBenefitTypeString(type);
        loyalty.setBenefitValueString(value);
        // Every reward is built applied, so the cases differ only in availability, type and value.
        loyalty.set_applied(true);
        loyalty.set_reward_available(available);
        return loyalty;
    }

    private static Address address(double fee) {
        DeliveryFee deliveryFee = new DeliveryFee();
        deliveryFee.setValue(fee);
        deliveryFee.setPrice(fee);
        Address address = new Address();
        address.setStreet("Avenida Paulista");
        address.setDeliveryFee(deliveryFee);
        return address;
    }
}
