/*
 * Places an order through the payment helpers and opens its status screen from the same intent
 * that the last-orders list uses, then reads the shown texts. It then empties the cart and checks
 * that repeat order refills it with the same amounts and with the options priced again.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ellenia.direto.activities.OrderSingleActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.wrapper.CartWithItems;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

/** Order status (last orders → createOrderSingleIntent): status, items with their amounts and options, totals, payment, address and contact channels; repeat order */
public class OrderSingleFragmentTest extends PaymentTestBase {

    @Test
    public void orderShowsItsStatusItemsTotalsAndContactsAndRepeats() {
        logIn();
        openStore(true);
        addToCart(103, 2, 10022L, 10031L);
        addToCart(202, 3);
        checkout();
        // One order is placed from a cart of two lines, with amounts 2 and 3, and with options
        // only on the first line.
        long orderId = placeOrders(1).get(0);

        OrderSingleActivity activity = Robolectric.buildActivity(OrderSingleActivity.class,
                IntentsFactory.createOrderSingleIntent(app, orderId, STORE, true)).setup().get();
        waitUntil("the order shows: " + backend.requests(), () -> TestViews.hasText(activity, "Gyoza (6)"));
        String shown = TestViews.texts(activity.getWindow().getDecorView());
        assertFalse("the loader is gone once the order shows", activity.findViewById(R.id.progressBar).isShown());
        assertTrue(shown, TestViews.hasText(activity, "Order placed"));
        // Texts are joined by " | " in adapter order; the options of one line form a single text
        // with a line break between them.
        assertTrue(shown, shown.contains("2x | Combo 20 pieces | R$121.80 | • Hot roll (Hot salmon skin)\n• Extras (Extra ginger) | 3x | Gyoza (6)"));
        // The combo line is R$121.80, and three gyoza at R$19.90 make R$59.70, so the subtotal is
        // 181.50. The R$4.90 fee and the equal discount cancel out, so the total is also 181.50.
        assertTrue("subtotal, the waived fee as discount, the fee and the total: " + shown, shown.contains("Subtotal | R$181.50 | Discount | - R$4.90 | Delivery | R$4.90 | Total | R$181.50"));
        assertTrue(shown, TestViews.hasText(activity, "Debit card") && TestViews.hasText(activity, "Payment on delivery"));
        assertTrue(shown, shown.contains("Delivery address | Avenida Paulista, 1500"));
        View whatsApp = activity.findViewById(R.id.whatsappButton);
        assertTrue("the support channels show", whatsApp.isShown() && activity.findViewById(R.id.phoneButton).isShown());
        whatsApp.performClick();
        // The WhatsApp button starts an activity whose data string carries the store's number.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("11999990000"));

        AtomicReference<CartWithItems> cart = new AtomicReference<>();
        // The observer is registered before the cart is cleared, so cart follows every change and
        // the waits below read current values.
        new CartRepository().findCartWithItems(store.getStoreId()).observeForever(cart::set);
        new CartRepository().clearCart(store.getStoreId(), true, null);
        // Waiting for the empty cart first means the two items found later can only come from the
        // repeat.
        waitUntil("the cart is empty", () -> cart.get() != null && cart.get().getItems().isEmpty());
        assertTrue("repeat order shows", activity.findViewById(R.id.repeatOrder).isShown());
        activity.findViewById(R.id.repeatOrder).performClick();
        waitUntil("the order's items are back in the cart", () -> cart.get().getItems().size() == 2);
        assertEquals(Integer.valueOf(2), cart.get().getItems().get(0).getItem().getAmount());
        assertEquals(Integer.valueOf(3), cart.get().getItems().get(1).getItem().getAmount());
        // 121.80 + 59.70 = 181.50, which holds only if the first line's options are priced again
        // along with the base item.
        assertEquals("the options are priced again", 181.5, cart.get().subtotal(), 0.001);
    }
}
