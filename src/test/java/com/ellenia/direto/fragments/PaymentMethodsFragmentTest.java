/*
 * Drives one order end to end through the real screens: log in, open the store with the saved
 * address, put two of item 202 in the cart, then check out. The cart opens the online-or-offline
 * choice, the offline button opens the payment methods list, and choosing Cash with a change
 * amount places the order. The stub backend's recorded order is then checked field by field, and
 * the confirmation screen is built from the intent the payment screen started.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity;
import com.ellenia.direto.base.PaymentMethodsActivity;
import com.ellenia.direto.stubs.backend.Backend;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;



/** Pay on delivery (the cart's checkout, for an address with a fee → pay offline): cash with change places the order, then its screen shows */
public class PaymentMethodsFragmentTest extends PaymentTestBase {

    /**
     * The steps call the PaymentTestBase helpers in a fixed order, because openStore needs the
     * logged session and addToCart reads the store id that openStore saves.
     */
    @Test
    public void cashWithChangePlacesTheOrderAndShowsItsId() {
        logIn();
        openStore(true);
        addToCart(202, 2);

        Intent payment = checkout();
        assertEquals(OnOrOfflinePaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Robolectric does not start activities on its own, so each screen is built by hand from
        // the intent the previous one recorded.
        OnOrOfflinePaymentActivity choice = Robolectric.buildActivity(OnOrOfflinePaymentActivity.class, payment).setup().get();
        choice.findViewById(R.id.pay_offline_btn).performClick();
        PaymentMethodsActivity activity = Robolectric.buildActivity(PaymentMethodsActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recyclerView);
        // The recycler is only read once the adapter holds all four payment methods, so the fixed
        // loop bound of 4 below matches the list.
        waitUntil("the payment methods show: " + backend.requests(), () -> recycler.getAdapter().getItemCount() == 4);
        // Without a measure and layout the recycler binds no rows and
        // findViewHolderForAdapterPosition returns null for every position.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder cash = null;
        // Keeps the last row titled Cash; if no row has that title, cash stays null and the click
        // below fails the test with an exception.
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if ("Cash".contentEquals(((TextView) holder.itemView.findViewById(R.id.title)).getText())) {
                cash = holder;
            }
        }
        cash.itemView.performClick();
        waitUntil("the change input shows", () -> activity.findViewById(R.id.changeGroup).isShown());
        // The expected total already includes the delivery fee of the address that openStore
        // chose.
        assertEquals("the total with the fee", "R$44.70", ((TextView) activity.findViewById(R.id.totalValue)).getText().toString());
        // The default locale is global JVM state, so it is restored right after the text is set,
        // and later tests do not run under pt-BR.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR")); // a phone in Brazil shows the change as "R$ 50,00", with a no-break space
        ((EditText) activity.findViewById(R.id.change)).setText("5000");
        Locale.setDefault(locale);
        activity.findViewById(R.id.finishOrderBtn).performClick();

        waitUntil("the order is placed: " + backend.requests(), () -> backend.backend().orders().size() == 1);
        Backend.Order order = backend.backend().orders().get(0);
        assertEquals("Cash", order.paymentMethodName);
        // Typing the digits 5000 must reach the backend as a change of 50.0 in the order's
        // money_change parameter.
        assertEquals(50.0, order.params.get("money_change").getAsDouble(), 0.001);
        assertEquals(44.7, order.total, 0.001);

        // The payment screen goes on to a DeliveryActivity whose fragment_name extra names the
        // confirmation fragment.
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderCheckoutDoneFragment.class.getName(), done.getStringExtra("fragment_name"));
        DeliveryActivity doneActivity = Robolectric.buildActivity(DeliveryActivity.class, done).setup().get();
        // Waits for the order id to appear, because the confirmation screen may load it after
        // setup returns.
        waitUntil("the order shows", () -> TestViews.hasText(doneActivity, String.valueOf(order.id)));
        assertTrue(TestViews.hasText(doneActivity, String.valueOf(order.id)));
    }
}
