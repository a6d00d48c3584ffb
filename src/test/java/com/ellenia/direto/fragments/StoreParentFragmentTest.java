/*
 * Opens StoreActivity on one store after another store has been open, and checks its bottom
 * navigation, cart badge and last-order footer. An order is placed through the webservice first,
 * so the orders tab has one to show. Items are added through CartRepository while the activity
 * runs, and the badge follows the summed amounts rather than the number of lines. Selecting the
 * orders tab must issue an orders request and show a footer that starts with the placed order's
 * id.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.Cart;
import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.model.entity.wrapper.CartWithItems;
import com.ellenia.direto.model.entity.wrapper.CategoriesList;
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The store shell, as the address and brand screens open it (createStoreByEncodedIntent) */
public class StoreParentFragmentTest extends AppTest {

    private static final String STORE = "kando-sushi-paulista";

    @Test
    public void shellShowsItsTabsTheCartCountAndTheLastOrder() {
        logIn();
        long orderId = placeEarlierOrder();
        Context app = RuntimeEnvironment.getApplication();
        // A first activity on a different store sets store id 12, so the checks below cannot pass
        // on a store left over from before.
        Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoreByEncodedIntent(app, "kando-sushi-pinheiros", null)).setup();
        waitUntil("another store was open before", () -> AppSettings.getDefault().getStoreId() == 12L);
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoreByEncodedIntent(app, STORE, null)).setup();
        StoreActivity activity = controller.get();
        AHBottomNavigation tabs = activity.findViewById(R.id.bottom_navigation);
        // The menu tab's title comes from the store's data and arrives later, so the test waits
        // for it.
        waitUntil("the store's own name of the menu tab", () -> "Our menu".equals(tabs.getItem(0).getTitle(app)));
        // Index 1 is not checked; indexes 2 to 4 are the cart, last orders and profile.
        assertEquals(5, tabs.getItemsCount());
        assertEquals(app.getString(R.string.tab_cart), tabs.getItem(2).getTitle(app));
        assertEquals(app.getString(R.string.tab_last_orders), tabs.getItem(3).getTitle(app));
        assertEquals(app.getString(R.string.tab_profile), tabs.getItem(4).getTitle(app));

        // two salmon nigiri and a green tea, as the item screen adds them
        CategoriesList menu = new StoreRepository().loadMenu(STORE).toBlocking().first();
        CartRepository carts = new CartRepository();
        CartWithItems cart = new CartWithItems();
        cart.setCart(new Cart());
        // Store id 11 is the same id the earlier order is placed with.
        cart.getCart().setStoreId(11L);
        TextView badge = tabs.getViewAtPosition(2).findViewById(R.id.bottom_navigation_notification);
        // Two of item 101 give a badge of 2; one more of item 401 gives 3, so the badge sums
        // amounts.
        carts.addItem(cart, new ItemWithProperties(withAmount(find(menu, 101), 2), null, null), null);
        waitUntil("the cart badge counts 2", () -> "2".equals(badge.getText().toString()));
        carts.addItem(cart, new ItemWithProperties(withAmount(find(menu, 401), 1), null, null), null);
        waitUntil("the cart badge counts 3", () -> "3".equals(badge.getText().toString()));

        tabs.setCurrentItem(3);
        // The footer is checked only after an orders request has been recorded.
        waitUntil("the orders are kept", () -> !backend.requests("orders").isEmpty());
        View footer = activity.findViewById(R.id.last_order_footer);
        // The message lists every recorded request, to show what was called if the footer never
        // appears.
        waitUntil("the last order's footer: " + backend.requests(), () -> footer.getVisibility() == View.VISIBLE);
        String text = ((TextView) activity.findViewById(R.id.last_order_footer_text)).getText().toString();
        // The footer begins with '#', the order id and a space, e.g. '#7 ' for order 7.
        assertTrue(text, text.startsWith("#" + orderId + " "));
    }

    /** An order maria placed earlier in the store, through the app's place-order call */
    private long placeEarlierOrder() {
        Map<String, Object> params = new HashMap<>();
        // Two of item 101 and one item 402 with no amount given; 31.8 is both total and subtotal,
        // with no delivery fee.
        params.put("items", Arrays.asList(Map.of("id", 101, "amount", 2), Map.of("id", 402)));
        params.put("payment_form_id", "1");
        params.put("total", 31.8);
        params.put("subtotal", 31.8);
        params.put("delivery_fee", 0);
        // Blocks until the call returns, so the order exists before it is counted.
        DeliveryApplication.getInstance().getWebservices().placeOrder("kando-sushi", 11L, params).toBlocking().first();
        // Exactly one order must exist, so get(0) is the one just placed.
        assertEquals(1, backend.backend().orders().size());
        return backend.backend().orders().get(0).id;
    }

    /**
     * Walks every category for the item with this id and fails the test with AssertionError when
     * none matches.
     */
    private static Item find(CategoriesList menu, long id) {
        for (com.ellenia.direto.model.entity.Category category : menu.getCategories()) {
            for (Item item : category.getItems()) {
                // The null check keeps the Long from being unboxed for == when an item has no id.
                if (item.getItemId() != null && item.getItemId() == id) {
                    return item;
                }
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * Sets the amount on the menu's own item object and returns that same object.
     */
    private static Item withAmount(Item item, int amount) {
        assertNotNull(item);
        item.setAmount(amount);
        return item;
    }
}
