/*
 * Runs the pizza flow from the menu tile to the cart. The flavours list is a DeliveryActivity
 * started by the menu, and its next button opens PizzaItemsActivity. That activity's result is fed
 * back to the flavours screen by hand, and the cart tab of the same StoreActivity must then show
 * the pizza with both flavours and the same price. The price is checked on the flavours screen, on
 * the options screen and in the cart.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.PizzaItemsActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pizza builder: two flavours priced by the store's rule (the seed's pizza: MAX, base R$39.90), then the cart */
public class PizzaBuilderTest extends AppTest {

    @Test
    public void twoFlavoursArePricedByTheStoresRuleAndThePizzaGoesToTheCart() {
        // The menu is opened by the StoreMenuTest helper, and tapping the tile records the
        // flavours screen's intent on the menu's activity.
        StoreFragment menu = StoreMenuTest.openMenu();
        StoreMenuTest.tapItem(menu, "Pizza (up to 2 flavors)");
        Intent intent = shadowOf(menu.requireActivity()).getNextStartedActivity();
        DeliveryActivity flavors = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        RecyclerView list = flavors.findViewById(R.id.pizzaItemRecyclerView);
        // Waits for more than two rows; the row at position 0 holds the search field, used further
        // down.
        waitUntil("the flavours load", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        TextView next = flavors.findViewById(R.id.nextStepButton);
        // With no flavour chosen, the button shows the base price of R$39.90.
        assertEquals("Next · R$39.90", next.getText().toString());

        ItemOptionsTest.tapRow(list, "Salmon and cream cheese | R$ 49,90");
        ItemOptionsTest.tapRow(list, "Shrimp tempura | R$ 54,90");
        // Idling the main looper lets the taps update the button's label before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected R$94.80 equals the base 39.90 plus the dearer of the two flavours, 54.90;
        // the cheaper flavour, 49.90, adds nothing.
        assertEquals("Next · R$94.80", next.getText().toString());
        ((EditText) StoreMenuTest.layoutAt(list, 0).itemView.findViewById(R.id.search)).setText("tempura");
        // Filtering is waited on, because the list drops Salmon only once the search text has been
        // applied.
        waitUntil("the search keeps the flavours named so", () -> !StoreMenuTest.rows(list).toString().contains("Salmon"));
        assertTrue(StoreMenuTest.rows(list).toString().contains("Shrimp tempura | R$ 54,90"));

        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent optionsIntent = shadowOf(flavors).getNextStartedActivity();
        PizzaItemsActivity options = Robolectric.buildActivity(PizzaItemsActivity.class, optionsIntent).setup().get();
        TextView add = options.findViewById(R.id.actionButton);
        assertEquals("Add · R$94.80", add.getText().toString());
        add.performClick();
        waitUntil("the pizza goes to the cart", options::isFinishing);
        // Robolectric does not deliver activity results, so the options screen's result code and
        // intent are passed to the flavours screen by hand.
        shadowOf(flavors).receiveResult(optionsIntent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the flavours screen stays open", flavors.isFinishing());

        // The flavours screen was started from the menu's StoreActivity, so its store shell shows
        // the cart the pizza was added to.
        StoreParentFragment store = (StoreParentFragment) ((StoreActivity) menu.requireActivity()).getFragment();
        store.selectCart();
        waitUntil("the cart shows the pizza", () -> TestViews.texts(store.requireView()).contains("Pizza"));
        String cart = TestViews.texts(store.requireView());
        // The cart line is the amount, the name and the price, with the chosen flavours on the
        // next line, comma separated.
        assertTrue(cart, cart.contains("1x Pizza (up to 2 flavors) (R$94.80)\nSalmon and cream cheese, Shrimp tempura"));
        assertTrue(cart, cart.contains("Subtotal | R$94.80"));
    }
}
