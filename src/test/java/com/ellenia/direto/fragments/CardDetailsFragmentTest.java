/*
 * Types card numbers into CardDetailsActivity and checks two things: the brand lookup the app
 * makes with the number's first six digits, and the length rule that keeps the pager on the number
 * page. An unknown prefix must clear the brand label.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellenia.direto.activities.CardDetailsActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new card's number: its brand is found from its first digits (none for an unknown one), and a short number does not go on */
public class CardDetailsFragmentTest extends PaymentTestBase {

    @Test
    public void cardNumberIsValidatedAndItsBrandFound() {
        logIn();
        openStore(false);
        CardDetailsActivity details = Robolectric.buildActivity(CardDetailsActivity.class,
                IntentsFactory.createCardDetailsIntent(app, null)).setup().get();
        ViewPager fields = details.findViewById(R.id.viewpager);
        // field() returns null until the pager has built its pages, so the wait covers both the
        // brands request and the number field.
        waitUntil("the accepted brands are known", () -> backend.lastRequest("acceptedCardBrands") != null && OnOrOfflinePaymentFragmentTest.field(details, fields, R.string.card_number_hint) != null);
        EditText number = OnOrOfflinePaymentFragmentTest.field(details, fields, R.string.card_number_hint);
        TextView brand = details.findViewById(R.id.card_flag);

        // This is a 15-digit number. The lookup sends its first six digits, 550000, and the
        // backend answers with the mastercard brand.
        number.setText("550000000000000");
        waitUntil("the brand is found", () -> "mastercard".contentEquals(brand.getText()));
        assertEquals("550000", backend.lastRequest("cardBrand").query("bin"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.label_flag).getVisibility());
        details.findViewById(R.id.rightButton).performClick();
        TextView error = details.findViewById(R.id.fieldError);
        // Fifteen digits are refused: the error shows its text and the pager stays on page 0.
        assertTrue("15 digits go on", error.isShown());
        assertEquals(details.getString(R.string.invalid_card_number), error.getText().toString());
        assertEquals(0, fields.getCurrentItem());

        number.setText("999999000000000");
        // Waiting for the new bin first makes sure the empty brand text comes from this lookup.
        waitUntil("an unknown brand is looked up", () -> "999999".equals(backend.lastRequest("cardBrand").query("bin")));
        waitUntil("no brand shows", () -> brand.getText().length() == 0);
        assertFalse(details.findViewById(R.id.label_flag).getVisibility() == View.VISIBLE);
    }
}
