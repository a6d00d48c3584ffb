/*
 * Shared setup for the payment tests: it brings the app to a state where an order can be paid.
 * openStore saves the store in AppSettings and opens StoreActivity. checkout drives that
 * activity's cart tab, addToCart writes straight to the cart repository, and placeOrders goes
 * through the payment presenter. openStore must run first, because checkout reads the
 * storeActivity field and addToCart reads the store id that openStore writes to AppSettings. Each
 * helper polls with waitUntil until the asynchronous work it starts has a visible effect.
 */
package com.ellenia.direto.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Cart;
import com.ellenia.direto.model.entity.Category;
import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.model.entity.wrapper.CartWithItems;
import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.presenters.PaymentPresenterComponent;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** The session the payment jobs start from: the seeded user logged in, the store open, items in its cart */
abstract class PaymentTestBase extends AppTest {

    /**
     * The store's encoded name, used both for the web service calls and for the menu the cart
     * items come from.
     */
    static final String STORE = "kando-sushi-paulista";

    /**
     * The Robolectric application context, used to build intents and read string resources.
     */
    protected final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openStore from the server's answer; null until then.
     */
    protected Store store;
    protected StoreActivity storeActivity;

    /** Opens the store as the store picker does (StoreActivity), for maria's saved address, which has a delivery fee, or for none */
    protected void openStore(boolean withAddress) {
        // The store and the address are fetched with blocking calls, so both are known before any
        // activity exists.
        store = DeliveryApplication.getInstance().getWebservices().storeInfo(AppSettings.getDefault().getBrand(), STORE).toBlocking().first().getData();
        // Uses the first of the user's saved addresses, which needs a logged-in user; with
        // withAddress false the store opens with a null address.
        Address address = withAddress ? DeliveryApplication.getInstance().getWebservices()
                .userAddresses(AppSettings.getDefault().getBrand(), STORE).toBlocking().first().getData().getAddresses().get(0) : null;
        // The store's settings are written before the activity is built, so the app's current
        // store is already this one when the activity starts.
        AppSettings.getDefault().setStoreEncoded(STORE);
        AppSettings.getDefault().setStoreId(store.getStoreId());
        storeActivity = Robolectric.buildActivity(StoreActivity.class, IntentsFactory.createStoreIntentWithAddress(app, store, address)).setup().get();
        // Observes the repository's copy of the store and waits until it is non-null, so the store
        // has been kept locally before any cart work starts.
        AtomicReference<Store> kept = new AtomicReference<>();
        new StoreRepository().getStore(store.getStoreId()).observeForever(kept::set);
        waitUntil("the store is kept: " + backend.requests(), () -> kept.get() != null);
    }

    /** Goes on from the cart tab as the user does (its finish button); the screen the cart opens */
    protected Intent checkout() {
        // Assumes the activity's first fragment is the store shell, which owns the tabs as child
        // fragments.
        StoreParentFragment parent = (StoreParentFragment) storeActivity.getSupportFragmentManager().getFragments().get(0);
        parent.selectCart();
        // The cart tab is found by its tag, store_tab_2, after selectCart has made it the current
        // tab.
        ReviewOrderFragment cart = (ReviewOrderFragment) parent.getChildFragmentManager().findFragmentByTag("store_tab_2");
        // Waits until the finish button reads the Next string, so the tap below goes on from the
        // cart rather than doing something else.
        waitUntil("the cart can go on", () -> cart.getView() != null
                && app.getString(R.string.next).contentEquals(((TextView) cart.requireView().findViewById(R.id.finishButtonLabel)).getText()));
        cart.requireView().findViewById(R.id.finishButton).performClick();
        // peek leaves the started intent in place while the wait polls; getNextStartedActivity
        // then takes it and returns it.
        waitUntil("the cart opens the payment: " + backend.requests(), () -> shadowOf(storeActivity).peekNextStartedActivity() != null);
        return shadowOf(storeActivity).getNextStartedActivity();
    }

    /** Places orders of the cart as the payment screens do (PaymentPresenterComponent.placeOrder), paid on delivery by debit card */
    protected List<Long> placeOrders(int count) {
        PaymentPresenterComponent component = new PaymentPresenterComponent();
        AtomicReference<Map<String, Object>> totals = new AtomicReference<>();
        // placeOrder is only called once the component's data map holds the cart's totals.
        component.getDataMap().observeForever(totals::set);
        waitUntil("the cart's totals", () -> totals.get() != null);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PaymentOrder order = new PaymentOrder();
            // Payment form id 2 is paired with the name Debit card for every order placed here.
            order.setPaymentFormId(2L);
            order.setPaymentFormName("Debit card");
            AtomicReference<PaymentPresenterComponent.PlaceOrderResponse> answer = new AtomicReference<>();
            component.placeOrder(order, new Subscriber<PaymentPresenterComponent.PlaceOrderResponse>() {
                @Override public void onNext(PaymentPresenterComponent.PlaceOrderResponse response) { answer.set(response); }
                @Override public void onCompleted() { }
                // Any error from placing the order is rethrown as an AssertionError carrying the
                // cause.
                @Override public void onError(Throwable e) { throw new AssertionError(e); }
            }, null);
            // Each order is waited for before the next one starts, so the ids are added one at a
            // time in placing order.
            waitUntil("order " + i + " is placed", () -> answer.get() != null);
            ids.add(answer.get().getData().getOrderId());
        }
        return ids;
    }

    /** Puts [amount] of the menu item with the chosen options in the cart as the options screen's OptionsViewModel.addItem does (that screen is the menu's job) */
    protected void addToCart(long itemId, int amount, Long... optionIds) {
        Item item = null;
        // Searches every category of the store's menu; items without an id are skipped, and if two
        // items share itemId the last one wins.
        for (Category category : new StoreRepository().loadMenu(STORE).toBlocking().first().getCategories()) {
            for (Item candidate : category.getItems()) {
                if (candidate.getId() != null && candidate.getId() == itemId) {
                    item = candidate;
                }
            }
        }
        List<Item.Property> chosen = new ArrayList<>();
        // If no item has itemId, item stays null and this loop throws.
        for (Item.Property property : item.getProperties()) {
            // Each property's options are cut down in place to those whose id is among optionIds,
            // and only properties left with an option are kept; with no optionIds every property
            // is dropped.
            property.setOptions(property.getOptions().stream().filter(option -> Arrays.asList(optionIds).contains(option.getId())).collect(Collectors.toList()));
            if (!property.getOptions().isEmpty()) chosen.add(property);
        }
        item.setAmount(amount);
        item.setProperties(chosen);
        long storeId = AppSettings.getDefault().getStoreId();
        AtomicBoolean added = new AtomicBoolean();
        // A new Cart for the current store, stamped with the current time, wrapped with the item
        // and its chosen options; the completion callback returns kotlin.Unit because it is a
        // Kotlin lambda.
        new CartRepository().addItem(new CartWithItems(new Cart(storeId, null, null, null, null, null, null, System.currentTimeMillis()), null),
                new ItemWithProperties(item, null, chosen.stream()
                        .map(property -> new ItemWithProperties.PropertyWithOptions(property, property.getOptions())).collect(Collectors.toList())), () -> { added.set(true); return kotlin.Unit.INSTANCE; });
        waitUntil("the item is in the cart", added::get);
    }
}
