/*
 * Pays an order online, from the cart's checkout to the done screen. The store is opened for an
 * address with a fee and the user is logged in. The saved card list is checked first. Then a new
 * card is typed page by page in CardDetailsActivity, which starts the online checkout once the CVV
 * is entered. The test builds each started activity in turn from the previous one's intent. It
 * then checks the backend's order, the done screen and the emptied cart. field and type are also
 * used by the card number test, so both rely on the pager's direct children being the EditText
 * pages.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellenia.direto.activities.CardDetailsActivity;
import com.ellenia.direto.activities.OnOrOfflinePaymentActivity;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.model.entity.wrapper.CartWithItems;
import com.ellenia.direto.repositories.CartRepository;
import com.ellenia.direto.stubs.backend.Backend;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

/** Online card payment (the cart's checkout, for an address with a fee): the saved cards, then a new card up to the checkout */
public class OnOrOfflinePaymentFragmentTest extends PaymentTestBase {

    @Test
    public void savedCardsShowAndANewCardIsCheckedOut() {
        logIn();
        openStore(true);
        addToCart(201, 1, 20011L);

        // openStore(true) sets the address with a fee, so checkout() leads to the online payment
        // choice.
        Intent choice = checkout();
        assertEquals(OnOrOfflinePaymentActivity.class.getName(), choice.getComponent().getClassName());
        OnOrOfflinePaymentActivity payment = Robolectric.buildActivity(OnOrOfflinePaymentActivity.class, choice).setup().get();
        ViewPager cards = payment.findViewById(R.id.cards_viewpager);
        waitUntil("the saved cards show: " + backend.requests(), () -> cards.getAdapter() != null && cards.isShown());
        // The backend has one saved card, whose last digits must show.
        assertEquals(1, cards.getAdapter().getCount());
        assertTrue("the saved card's last digits", TestViews.hasText(payment, "1111"));

        payment.findViewById(R.id.add_card_btn).performClick();
        Intent newCard = shadowOf(payment).getNextStartedActivity();
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class, newCard).setup().get();
        ViewGroup fields = details.findViewById(R.id.viewpager);
        waitUntil("the accepted brands are known: " + backend.requests(), () -> backend.lastRequest("acceptedCardBrands") != null);

        waitUntil("the number field shows", () -> field(details, fields, R.string.card_number_hint) != null);
        // A number with a visa prefix; the wait below needs its lookup to finish before going on.
        field(details, fields, R.string.card_number_hint).setText("4012888888881881");
        waitUntil("the brand is found", () -> "visa".contentEquals(((TextView) details.findViewById(R.id.card_flag)).getText()));
        details.findViewById(R.id.rightButton).performClick();
        // The next button moves the pager from the number, page 0, to the holder's name, page 1.
        waitUntil("the holder's name field: " + TestViews.texts(details.getWindow().getDecorView()), () -> ((ViewPager) fields).getCurrentItem() == 1);
        type(details, fields, 1, R.string.cardholder_name_hint, "MARIA SILVA");
        type(details, fields, 2, R.string.card_expiry_hint, "12/30");
        // The CVV is the last page: entering it starts the checkout with no further click.
        field(details, fields, R.string.card_cvv).setText("123");

        waitUntil("the checkout starts", () -> shadowOf(details).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(details).getNextStartedActivity();
        assertEquals(OnlineCheckoutFragment.class.getName(), checkout.getStringExtra("fragment_name"));
        DeliveryActivity checkoutActivity = Robolectric.buildActivity(DeliveryActivity.class, checkout).setup().get();
        waitUntil("the server answers the checkout: " + backend.requests(), () -> shadowOf(checkoutActivity).peekNextStartedActivity() != null);
        Backend.Order order = backend.backend().orders().get(0);
        assertEquals("Online: visa **** 1881", order.paymentMethodName);
        // The order's total must be 36.9, compared with a 0.001 tolerance.
        assertEquals(36.9, order.total, 0.001);
        Intent done = shadowOf(checkoutActivity).getNextStartedActivity();
        assertEquals(OrderCheckoutDoneFragment.class.getName(), done.getStringExtra("fragment_name"));
        // The done screen is given the order's id, so it shows this order's card.
        assertEquals(order.id, done.getLongExtra("order_id", 0));
        DeliveryActivity doneActivity = Robolectric.buildActivity(DeliveryActivity.class, done).setup().get();
        waitUntil("the order shows its card", () -> TestViews.hasText(doneActivity, "Card ending in 1881"));
        assertTrue(TestViews.hasText(doneActivity, "Online payment"));

        AtomicReference<CartWithItems> cart = new AtomicReference<>();
        new CartRepository().findCartWithItems(AppSettings.getDefault().getStoreId()).observeForever(cart::set);
        // A null cart, null items and an empty item list all count as emptied.
        waitUntil("the order empties the cart", () -> cart.get() == null || cart.get().getItems() == null || cart.get().getItems().isEmpty());
        // The first checkout intent was taken at 581, so any intent still queued would be a second
        // start.
        assertNull("the checkout opens once", shadowOf(details).peekNextStartedActivity());
    }

    /** The field of the card's pager that asks for [hint] */
    static EditText field(CardDetailsActivity details, ViewGroup fields, int hint) {
        // Walks only the pager's direct children, each cast to EditText, and returns null when no
        // page with that hint exists yet.
        for (int i = 0; i < fields.getChildCount(); i++) {
            EditText field = (EditText) fields.getChildAt(i);
            if (details.getString(hint).contentEquals(field.getHint())) {
                return field;
            }
        }
        return null;
    }

    /** Types the field and goes on to the next one, as the user does */
    private void type(CardDetailsActivity details, ViewGroup fields, int position, int hint, String text) {
        // Each field is looked up again after waiting, since pages may be created only when they
        // are reached.
        waitUntil("field " + position + " shows", () -> field(details, fields, hint) != null);
        field(details, fields, hint).setText(text);
        details.findViewById(R.id.rightButton).performClick();
        // Moving on is confirmed by the pager's current item reaching the next position; the
        // message lists the screen's texts if it doesn't.
        waitUntil("the next field after " + position + ": " + TestViews.texts(details.getWindow().getDecorView()), () -> ((ViewPager) fields).getCurrentItem() == position + 1);
    }
}
