/*
 * Places six orders through the test base, then hosts the last-orders fragment in DeliveryActivity
 * the way the store tab does. The checks cover the first page's size, its content and that it is
 * newest first. A forced scroll then loads page 2, which holds the oldest order.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Last orders (the store's tab, hosted as the tab hosts it): the user's orders, five to a page */
public class LastOrdersFragmentTest extends PaymentTestBase {

    @Test
    public void ordersComeFiveToAPage() {
        logIn();
        openStore(false);
        addToCart(202, 1);
        // Six orders, with five to a page, leave exactly one order for the second page.
        List<Long> ids = placeOrders(6);

        Intent tab = new Intent(app, DeliveryActivity.class).putExtra("fragment_name", LastOrdersFragment.class.getName())
                .putExtra("store_encoded", STORE);
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, tab).setup().get();
        RecyclerView list = activity.findViewById(R.id.lastOrdersRecyclerView);
        waitUntil("the first page shows: " + backend.requests(), () -> list.getAdapter().getItemCount() > 0);
        assertEquals("5", backend.lastRequest("orders").query("page_size"));
        String shown = TestViews.texts(list);
        // The newest order, ids.get(5), is on page one and the oldest, ids.get(0), is not, so the
        // list is newest first.
        assertTrue(shown, TestViews.hasText(list, String.valueOf(ids.get(5))));
        assertTrue(shown, !TestViews.hasText(list, String.valueOf(ids.get(0))));
        assertTrue("each order's total and type: " + shown, shown.contains("R$19.90") && shown.contains("Takeout") && !shown.contains("Delivery"));

        // A 200-pixel-high list cannot show all five rows, so scrolling reaches the end and asks
        // for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 200);
        list.scrollBy(0, 10_000);
        waitUntil("the second page shows: " + backend.requests(), () -> TestViews.hasText(list, String.valueOf(ids.get(0))));
        assertEquals("2", backend.lastRequest("orders").query("page"));
    }
}
