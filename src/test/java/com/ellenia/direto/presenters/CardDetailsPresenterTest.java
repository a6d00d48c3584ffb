/*
 * Checks card input two ways: accepted() runs the presenter's check on one field value and reports
 * whether it called back, and formatMasked is asserted straight against its masks.
 */
package com.ellenia.direto.presenters;

import static org.junit.Assert.assertEquals;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.extensions.StringExtensionsKt;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

/** The card's expiry and security code: what lets the user go on, and how the typed digits show over the masks */
public class CardDetailsPresenterTest extends AppTest {

    /**
     * A fresh presenter is built for each call, and the flag is read as soon as verifyField
     * returns, so only a callback made during the call counts. The lambda returns kotlin.Unit
     * because the callback is a Kotlin function.
     */
    private static boolean accepted(int field, String value) {
        AtomicBoolean next = new AtomicBoolean();
        new CardDetailsPresenter().verifyField(field, value, () -> {
            next.set(true);
            return kotlin.Unit.INSTANCE;
        });
        return next.get();
    }

    @Test
    public void expiryAndSecurityCodeAreCheckedAndMasked() {
        assertEquals(true, accepted(3, "12/30"));
        assertEquals(true, accepted(3, "01/17"));
        assertEquals("month 13", false, accepted(3, "13/30"));
        assertEquals("month 00", false, accepted(3, "00/30"));
        assertEquals("year before 2017", false, accepted(3, "12/16"));
        assertEquals("one-digit month", false, accepted(3, "1/30"));
        assertEquals(true, accepted(4, "123"));
        assertEquals(true, accepted(4, "1234"));
        assertEquals(false, accepted(4, "12"));

        assertEquals("MM/AA", StringExtensionsKt.formatMasked("", "MM/AA"));
        // Typed characters are expected to fill the mask's places from the left while the rest of
        // the mask stays shown, so "1" over "MM/AA" gives "1M/AA".
        assertEquals("1M/AA", StringExtensionsKt.formatMasked("1", "MM/AA"));
        assertEquals("12/30", StringExtensionsKt.formatMasked("12/30", "MM/AA"));
        assertEquals("4111 11XX XXXX XXXX", StringExtensionsKt.formatMasked("411111", "XXXX XXXX XXXX XXXX"));
        assertEquals("MARIA SILVA", StringExtensionsKt.formatMasked("MARIA SILVA", "XXXX XXXX XXXX"));
    }
}
