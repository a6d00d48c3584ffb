package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.ItemOptionsActivity;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The options of a menu item: chosen options and quantity put the item in the cart; the property rules refuse */
public class ItemOptionsTest extends AppTest {

    /** The row of the options list whose texts start with that text */
    static View row(RecyclerView list, String text) {
        List<String> rows = StoreMenuTest.rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(text)) {
                return StoreMenuTest.layoutAt(list, i).itemView;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    /** The row's radio button and check box: "on", "off" or "-" when not shown */
    static String marks(RecyclerView list, String text) {
        View row = row(list, text);
        StringBuilder marks = new StringBuilder();
        for (int id : new int[] {R.id.radioButton, R.id.checkBox}) {
            CompoundButton mark = row.findViewById(id);
            marks.append(mark.getVisibility() != View.VISIBLE ? " -" : mark.isChecked() ? " on" : " off");
        }
        return marks.toString().trim();
    }

    @Test
    public void optionsAndQuantityPutTheItemWithItsOptionsAndTotalInTheCartAndAMissingRequiredChoiceIsRefused() {
        StoreFragment menu = StoreMenuTest.openMenu();
        StoreMenuTest.tapItem(menu, "Combo 20 pieces");
        Intent intent = shadowOf(menu.requireActivity()).getNextStartedActivity();
        ItemOptionsActivity options = Robolectric.buildActivity(ItemOptionsActivity.class, intent).setup().get();
        RecyclerView list = options.findViewById(R.id.itemRecyclerView);
        TextView add = options.findViewById(R.id.actionButton);
        assertEquals("Add · R$59.90", add.getText().toString());

        // The hot roll is required (minimum 1): the item is refused and its rule shows in red
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(options.isFinishing());
        TextView rule = StoreMenuTest.layoutAt(list, 1).itemView.findViewById(R.id.optionsText);
        assertEquals("Choose 1 hot roll", rule.getText().toString());
        assertEquals(options.getColor(R.color.red_warning), rule.getCurrentTextColor());

        tapRow(list, "Hot Philadelphia");
        tapRow(list, "Hot salmon skin");
        tapRow(list, "Extra ginger");
        // The one hot roll is a radio, the extras are check boxes, each marked as chosen or not
        assertEquals("on -", marks(list, "Hot salmon skin"));
        assertEquals("off -", marks(list, "Hot Philadelphia"));
        assertEquals("- on", marks(list, "Extra ginger"));
        assertEquals("- off", marks(list, "Extra wasabi"));
        tapRow(list, "Extra wasabi");
        options.findViewById(R.id.addButton).performClick();
        assertEquals("Add · R$123.80", add.getText().toString());
        add.performClick();
        waitUntil("the item goes to the cart", options::isFinishing);

        StoreParentFragment store = (StoreParentFragment) ((StoreActivity) menu.requireActivity()).getFragment();
        store.selectCart();
        waitUntil("the cart shows the item", () -> TestViews.texts(store.requireView()).contains("Combo"));
        String cart = TestViews.texts(store.requireView());
        assertTrue(cart, cart.contains("2x Combo 20 pieces (R$59.90)"));
        assertTrue(cart, cart.contains("Hot roll: Hot salmon skin"));
        assertTrue(cart, cart.contains("Extras: Extra ginger, Extra wasabi"));
        assertTrue(cart, cart.contains("Subtotal | R$123.80"));
    }
}
