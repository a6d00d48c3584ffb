/*
 * Feeds data-only messages to the service's onMessageReceived, as Firebase would, then checks two
 * results: the order saved through OrderRepository and the notifications recorded by Robolectric's
 * shadow NotificationManager. placeAndLoadOrder has to run first, because the order messages carry
 * the id it returns. opens() finds each notification by its body text and returns the screen a tap
 * would start.
 */
package com.ellenia.direto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.OrderSingleActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.entity.Order;
import com.ellenia.direto.presenters.PaymentPresenterComponent;
import com.ellenia.direto.repositories.OrderRepository;
import com.ellenia.direto.utils.AppSettings;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Push messages: an order's new status is stored and notified; a voucher message opens its store with it */
public class NotificationServiceTest extends AppTest {

    /**
     * The order is placed in this store, and the order messages name it. The voucher message names
     * a different store, so the store extra checked at the end can only come from that message.
     */
    private static final String STORE = "kando-sushi-paulista";

    @Test
    public void orderStatusUpdatesTheStoredOrderAndVoucherOpensTheStore() {
        long orderId = placeAndLoadOrder();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(map("type", "order_changed", "order_id", String.valueOf(orderId),
                "order_status", "approved", "store_encoded_name", STORE, "title", "Kando Sushi", "body", "Your order was approved")).build());

        // getOrder answers with LiveData, so the saved order is read through a temporary observer.
        // That observer is removed once the wait ends, so it does not outlive the test.
        AtomicReference<Order> stored = new AtomicReference<>();
        LiveData<Order> order = new OrderRepository().getOrder(orderId);
        Observer<Order> observer = stored::set;
        order.observeForever(observer);
        waitUntil("the stored order is approved", () -> stored.get() != null && "approved".equals(stored.get().getStatus()));
        order.removeObserver(observer);

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Intent opens = opens(notifications, "Your order was approved");
        assertEquals(OrderSingleActivity.class.getName(), opens.getComponent().getClassName());
        // A missing extra reads as the default 0, which fails the check unless the order id is 0.
        assertEquals(orderId, opens.getLongExtra("order_id", 0));
        // Another order's notification leaves this one opening its own order
        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(map("type", "order_changed", "order_id", String.valueOf(orderId + 1),
                "order_status", "in_transit", "store_encoded_name", STORE, "title", "Kando Sushi", "body", "Your other order is on its way")).build());
        // After a message for order orderId + 1, the first notification must still open its own
        // order. So the two notifications cannot share a PendingIntent whose extras the later one
        // replaced.
        assertEquals(orderId, opens(notifications, "Your order was approved").getLongExtra("order_id", 0));

        service.onMessageReceived(new RemoteMessage.Builder("fcm").setData(map("type", "promotion", "store_encoded_name", "kando-sushi-pinheiros",
                "voucher_code", "KANDO10", "title", "Kando Sushi", "body", "10% off today")).build());
        Intent store = opens(notifications, "10% off today");
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("kando-sushi-pinheiros", store.getStringExtra("store_encoded"));
        assertEquals("KANDO10", store.getStringExtra("voucher_code"));
    }

    /** The user places a takeout order and the app keeps it, as the last orders tab does */
    private long placeAndLoadOrder() {
        logIn();
        AppSettings.getDefault().setStoreEncoded(STORE);
        Map<String, Object> cart = new HashMap<>();
        cart.put("items", Arrays.asList(Map.of("id", 101L)));
        cart.put("payment_form_id", "2");
        cart.put("subtotal", 12.9);
        cart.put("total", 12.9);
        // toBlocking().single() waits for the call and fails unless exactly one response is
        // emitted. The server's message then labels the failure if the order id is missing.
        PaymentPresenterComponent.PlaceOrderResponse placed = DeliveryApplication.getInstance().getWebservices()
                .placeOrder("kando-sushi", 11L, cart).toBlocking().single();
        assertNotNull(placed.getMessage(), placed.getData().getOrderId());
        AtomicReference<List<Order>> loaded = new AtomicReference<>();
        new OrderRepository().loadOrders(1, orders -> {
            loaded.set(orders);
            return null;
        });
        waitUntil("the orders load", () -> loaded.get() != null);
        return placed.getData().getOrderId();
    }

    /** The screen that the notification with this text opens (the last of its back stack) */
    private static Intent opens(NotificationManager notifications, String text) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification without text
            // never matches a real body.
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                // The saved intents are the back stack the PendingIntent starts, in order, so the
                // last one is the screen left on top.
                Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
                return intents[intents.length - 1];
            }
        }
        throw new AssertionError("no notification " + text);
    }

    /**
     * Pairs are read as key, then value. An odd count throws at pairs[i + 1], and a repeated key
     * keeps its last value, so map("a", "1", "a", "2") gives {a=2}.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
