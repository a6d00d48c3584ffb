/*
 * Types into a MoneyInput built on a fully set-up activity. Then checks ValidationUtil's change
 * rule, with the order total first and the money given second.
 */
package com.ellenia.direto.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.utils.ValidationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The change the courier brings: typed as cents in the money input, it must pay the total */
public class MoneyInputTest extends AppTest {

    @Test
    public void changeIsTypedInCentsAndMustPayTheTotal() {
        MoneyInput change = new MoneyInput(Robolectric.buildActivity(DeliveryActivity.class).setup().get());
        // Digits count as cents: "5000" reads back as 50.00, and empty text stays empty instead of
        // becoming 0.00.
        change.setText("5000");
        assertEquals("50.00", change.getRawText());
        change.setText("1990");
        assertEquals("19.90", change.getRawText());
        change.setText("");
        assertEquals("", change.getRawText());

        assertTrue(ValidationUtil.isValidChange(19.9, 50.0));
        assertTrue("the exact amount", ValidationUtil.isValidChange(19.9, 19.9));
        // Less than the total fails, and so does giving no amount at all.
        assertFalse(ValidationUtil.isValidChange(19.9, 10.0));
        assertFalse("no amount typed", ValidationUtil.isValidChange(19.9, null));
    }
}
