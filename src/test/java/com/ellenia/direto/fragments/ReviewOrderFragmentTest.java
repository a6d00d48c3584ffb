/*
 * Tests the cart tab of StoreActivity, opened by openCartWithNigiri for the address of zip
 * 01310-100 with the store's first menu item in the cart. The first test checks the totals, then
 * applies a voucher, the loyalty reward and the member-get-member prize in turn, each replacing
 * the one before. The second test opens the scheduler from the cart and compares its days and
 * hours with the server's scheduling answer. It then feeds the chosen slot back to the cart as the
 * activity result and reads it from the cart's presenter. Views are read as text through small
 * helpers, and every asynchronous step is awaited with waitUntil.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.model.AvailableDay;
import com.ellenia.direto.model.entity.Address;
import com.ellenia.direto.model.entity.Cart;
import com.ellenia.direto.model.entity.Item;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.model.entity.wrapper.CartWithItems;
import com.ellenia.direto.model.entity.wrapper.ItemWithProperties;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;
import com.google.android.material.textfield.TextInputLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The cart tab of a store: items and totals, the address's delivery fee, one promotion at a time */
public class ReviewOrderFragmentTest extends AppTest {

    private static final String STORE = "kando-sushi-paulista";

    @Test
    public void cartShowsItemsTotalsFeeAndAppliesOnePromotionAtATime() {
        // maria has the loyalty reward (4 orders) and a friend she brought in (member-get-member prize)
        backend.backend().user("maria@example.com").pastOrders = 4;
        // The sign-up is made through the web service before maria logs in, so her promotions are
        // loaded with it in place.
        webservices().signUp(brand(), STORE, "Joana", "joana@example.com", null, null, null, "secret456", "u-0001").toBlocking().first();
        logIn();
        // Opened while logged in, so openCartWithNigiri also waits for the member-get-member
        // button before returning.
        ReviewOrderFragment cart = openCartWithNigiri(4, true);

        // 4 x 12.90 + the fee of the address's area (4.90)
        assertTrue(text(cart, R.id.order_info).startsWith("4x Salmon nigiri (2)"));
        // 4 × 12.90 = 51.60, plus the 4.90 fee gives 56.50.
        assertEquals("R$51.60", text(cart, R.id.subtotal));
        assertEquals("R$4.90", text(cart, R.id.delivery_fee_label));
        assertEquals("R$56.50", text(cart, R.id.total));

        // A refused voucher keeps its dialog open with the error, so the dialog is dismissed
        // before the next voucher.
        TextInputLayout refused = typeVoucher(cart, "OLDPROMO");
        assertEquals("This voucher has expired", String.valueOf(refused.getError()));
        assertEquals("R$56.50", text(cart, R.id.total));
        ShadowDialog.getLatestDialog().dismiss();

        typeVoucher(cart, "KANDO10");
        // The discount is 10 percent of the 51.60 subtotal, 5.16, with the fee left out, so 56.50
        // − 5.16 = 51.34.
        waitUntil("the voucher applies", () -> text(cart, R.id.total).equals("R$51.34"));
        assertEquals("R$5.16", text(cart, R.id.voucher_discount));

        cart.requireView().findViewById(R.id.loyalty_button).performClick();
        // 56.50 − 20.00 = 36.50; the voucher's discount is removed rather than added on top.
        waitUntil("the loyalty reward replaces the voucher", () -> text(cart, R.id.total).equals("R$36.50"));
        assertEquals("R$20.00", text(cart, R.id.loyalty_prize));
        assertEquals(View.GONE, cart.requireView().findViewById(R.id.voucher_discount_container).getVisibility());

        cart.requireView().findViewById(R.id.member_get_member_button).performClick();
        // 56.50 − 15.00 = 41.50, which is worked from the full total, not from the 36.50 after the
        // reward.
        waitUntil("the member-get-member prize replaces the reward", () -> text(cart, R.id.total).equals("R$41.50"));
        assertEquals("R$15.00", text(cart, R.id.member_get_member_discount));
        assertEquals(View.GONE, cart.requireView().findViewById(R.id.loyalty_applied_container).getVisibility());
    }

    @Test
    public void scheduleShowsTheServersDaysAndHoursAndKeepsTheChosenSlot() {
        // Not logged in, so the wait for the member-get-member button is skipped.
        ReviewOrderFragment cart = openCartWithNigiri(1, false);
        StoreActivity store = (StoreActivity) cart.requireActivity();
        cart.requireView().findViewById(R.id.hidden_schedule_order_container).performClick();
        // The cart starts the scheduler for a result, so its intent is read from the for-result
        // record and used again when the result is delivered.
        Intent intent = shadowOf(store).getNextStartedActivityForResult().intent;
        DeliveryActivity scheduler = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        RecyclerView days = scheduler.findViewById(R.id.schedule_date_recyclerview);
        RecyclerView hours = scheduler.findViewById(R.id.schedule_hour_recyclerview);
        waitUntil("the days load", () -> days.getAdapter().getItemCount() > 0);
        assertEquals("an unscheduled cart asks for a schedule", app().getString(R.string.confirm_schedule), texts(scheduler.findViewById(R.id.scheduledButton)));
        // The confirm button stays disabled until an hour is picked.
        assertFalse("a new schedule waits for an hour", scheduler.findViewById(R.id.scheduledButton).isEnabled());

        // The days the server offers, each with its hours; the last one is picked at 19:00
        List<AvailableDay> offered = webservices().schedulingHours(brand(), STORE).toBlocking().first().getData().getAvailable_days();
        int last = offered.size() - 1;
        assertEquals(offered.size(), days.getAdapter().getItemCount());
        // Each day's label begins with the day number and a space.
        assertTrue(texts(item(days, last)).startsWith(offered.get(last).getDay() + " "));
        item(days, last).performClick();
        waitUntil("the hours of the day show", () -> hours.getAdapter().getItemCount() == offered.get(last).getTime().size());
        // Position 3, the fourth hour of the last day, is expected to be 19:00.
        assertEquals("19:00", texts(item(hours, 3)));
        item(hours, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scheduler.findViewById(R.id.scheduledButton).performClick();
        assertTrue(scheduler.isFinishing());

        // The scheduler's result code and intent are handed back to the cart's activity by hand,
        // as Robolectric does not deliver results itself.
        shadowOf(store).receiveResult(intent, shadowOf(scheduler).getResultCode(), shadowOf(scheduler).getResultIntent());
        waitUntil("the cart shows the slot", () -> cart.requireView().findViewById(R.id.order_schedule_card).getVisibility() == View.VISIBLE);
        Calendar slot = cart.getReviewPresenter().getCart().getCart().scheduleCalendar();
        assertEquals(offered.get(last).getDay(), slot.get(Calendar.DAY_OF_MONTH));
        assertEquals(19, slot.get(Calendar.HOUR_OF_DAY));
        // The cart shows the slot in 12-hour form, so 19:00 appears as 7:00.
        assertTrue(text(cart, R.id.schedule).contains("7:00"));
    }

    /**
     * Joins the text of every TextView under the view, depth first and with no separator; any
     * other view that is not a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Lays the list out in a 2000×200 box so the holder at that position is bound; a position that
     * does not fit has no holder, and the call throws.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the store for the address of zip 01310-100 as the store picker does, puts the nigiri in the cart, shows the cart tab */
    private ReviewOrderFragment openCartWithNigiri(int amount, boolean loggedIn) {
        Store store = webservices().storeInfo(brand(), STORE).toBlocking().first().getData();
        Address address = webservices().addressByZipcode(brand(), STORE, "01310-100", "1").toBlocking().first().getData().getAddress();
        // The store's own encoded name and id are saved before the activity is built.
        AppSettings.getDefault().setStoreEncoded(store.getEncodedName());
        AppSettings.getDefault().setStoreId(store.getStoreId());
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoreIntentWithAddress(app(), store, address)).setup().get();
        StoreParentFragment parent = (StoreParentFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // The nigiri is the first item of the first menu category; its amount is set before it is
        // added.
        Item nigiri = new StoreRepository().loadMenu(STORE).toBlocking().first().getCategories().get(0).getItems().get(0);
        nigiri.setAmount(amount);
        AtomicBoolean added = new AtomicBoolean();
        // The cart's timestamp is 0 here, and the item goes in with no chosen options.
        new CartRepository().addItem(new CartWithItems(new Cart(store.getStoreId(), null, null, null, null, null, null, 0L), null),
                new ItemWithProperties(nigiri, null, null), () -> { added.set(true); return kotlin.Unit.INSTANCE; });
        waitUntil("the item is added", added::get);

        parent.selectCart();
        ReviewOrderFragment cart = (ReviewOrderFragment) parent.getChildFragmentManager().findFragmentByTag("store_tab_2");
        // The row text proves the cart is drawn; for a logged-in user the wait also covers the
        // member-get-member button, so the user's promotions have loaded too.
        waitUntil("the cart shows the item", () -> cart.getView() != null && !text(cart, R.id.order_info).isEmpty()
                && (!loggedIn || cart.requireView().findViewById(R.id.member_get_member_button).getVisibility() == View.VISIBLE));
        return cart;
    }

    /** Types the code in the voucher dialog; answers the dialog's input once the server's answer is shown */
    private static TextInputLayout typeVoucher(ReviewOrderFragment cart, String code) {
        // Taps whichever voucher control the cart is showing: the button while its container is
        // visible, otherwise the radio button.
        View button = cart.requireView().findViewById(R.id.voucher_button_container).getVisibility() == View.VISIBLE
                ? cart.requireView().findViewById(R.id.voucher_button) : cart.requireView().findViewById(R.id.voucher_radio_button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_input)).setText(code);
        dialog.findViewById(R.id.btn_proceed).performClick();
        TextInputLayout input = dialog.findViewById(R.id.text_wrapper);
        // An accepted code closes the dialog and a refused one sets an error, so either state ends
        // the wait.
        waitUntil("the voucher is validated", () -> !dialog.isShowing() || input.getError() != null);
        return input;
    }

    /**
     * Reads the current text of the TextView with that id in the fragment's view.
     */
    private static String text(ReviewOrderFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Webservices webservices() {
        return DeliveryApplication.getInstance().getWebservices();
    }

    private static String brand() {
        return AppSettings.getDefault().getBrand();
    }

}
