package com.ellenia.direto.fragments;

import android.content.Context;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.AppPreferences;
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
import com.ellenia.direto.repositories.AddressRepository;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.utils.AppSettings;

import org.robolectric.RuntimeEnvironment;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The session the payment jobs start from: the seeded user logged in, the store open, an item in its cart */
abstract class PaymentTestBase extends AppTest {

    static final String STORE = "kando-sushi-paulista";

    protected final Context app = RuntimeEnvironment.getApplication();
    protected Store store;

    /** Opens the store as MainAddressViewModel.openStore, the store shell (store_id) and its menu tab (StorePresenter.loadStore) do (StoreActivity
     * itself can't be shown here: its bottom bar, AHBottomNavigation 2.2.0, needs the pre-androidx support library) */
    protected void openStore() {
        AppSettings.getDefault().setStoreEncoded(STORE);
        store = new StoreRepository().loadStore(STORE).toBlocking().first();
        AppSettings.getDefault().setStartTime(store.getStoreId());
        AppPreferences.Companion.getInstance().putLong("store_id", store.getStoreId());
        AtomicReference<Store> kept = new AtomicReference<>();
        new StoreRepository().getStore(store.getStoreId()).observeForever(kept::set);
        waitUntil("the store is kept: " + backend.requests(), () -> kept.get() != null);
    }

    /** Chooses the user's saved address for the store, as the cart's checkout keeps it (AddressRepository) */
    protected void chooseAddress() {
        Address address = DeliveryApplication.getInstance().getWebservices()
                .userAddresses(AppSettings.getDefault().getBrand(), STORE).toBlocking().first().getData().getAddresses().get(0);
        AtomicBoolean saved = new AtomicBoolean();
        new AddressRepository().saveAddress(address, store.getStoreId(), kept -> {
            saved.set(true);
            return kotlin.Unit.INSTANCE;
        });
        waitUntil("the address is kept", saved::get);
    }

    /** Places orders of the cart as the payment screens do (PaymentPresenterComponent.placeOrder), paid on delivery by debit card */
    protected List<Long> placeOrders(int count) {
        PaymentPresenterComponent component = new PaymentPresenterComponent();
        AtomicReference<Map<String, Object>> totals = new AtomicReference<>();
        component.getDataMap().observeForever(totals::set);
        waitUntil("the cart's totals", () -> totals.get() != null);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PaymentOrder order = new PaymentOrder();
            order.setPaymentFormId(2L);
            order.setPaymentFormName("Debit card");
            AtomicReference<PaymentPresenterComponent.PlaceOrderResponse> answer = new AtomicReference<>();
            component.placeOrder(order, new Subscriber<PaymentPresenterComponent.PlaceOrderResponse>() {
                @Override public void onNext(PaymentPresenterComponent.PlaceOrderResponse response) { answer.set(response); }
                @Override public void onCompleted() { }
                @Override public void onError(Throwable e) { throw new AssertionError(e); }
            }, null);
            waitUntil("order " + i + " is placed", () -> answer.get() != null);
            ids.add(answer.get().getData().getOrderId());
        }
        return ids;
    }

    /** Puts the menu item in the cart as the options screen's OptionsViewModel.addItem does (that screen is the menu's job) */
    protected CartWithItems addToCart(long itemId) {
        Item item = null;
        for (Category category : new StoreRepository().loadMenu(STORE).toBlocking().first().getCategories()) {
            for (Item candidate : category.getItems()) {
                if (candidate.getId() != null && candidate.getId() == itemId) {
                    item = candidate;
                }
            }
        }
        long storeId = AppSettings.getDefault().getStartTime();
        new CartRepository().addItem(new CartWithItems(new Cart(storeId, null, null, null, null, null, null, System.currentTimeMillis()), null), new ItemWithProperties(item, null, null), null);
        AtomicReference<CartWithItems> cart = new AtomicReference<>();
        new CartRepository().findCartWithItems(storeId).observeForever(cart::set);
        waitUntil("the item is in the cart", () -> cart.get() != null && cart.get().getItems() != null && !cart.get().getItems().isEmpty());
        return cart.get();
    }
}
