/*
 * Opens the seeded store's StoreActivity with the intent that BrandViewModel builds when a store
 * is chosen, then waits for the menu adapter. It reads each menu row as text by laying the list
 * out at every position, checks the header, category and item rows, and runs a search through the
 * screen that the menu's search button starts.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.model.ItemRow;
import com.ellenia.direto.model.ItemRowBase;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.repositories.StoreRepository;
import com.ellenia.direto.viewmodel.BrandViewModel;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The menu tab of a seeded store, opened as the app opens a store, and the menu search */
public class StoreMenuTest extends AppTest {

    /** The seeded store, picked as a tap on it in the brand's store list picks it; its menu tab once loaded */
    static StoreFragment openMenu() {
        // toBlocking().first() waits for the repository's first emission and throws if the stream
        // ends with none.
        Store store = new StoreRepository().loadStore("kando-sushi-paulista").toBlocking().first();
        BrandViewModel brand = new BrandViewModel();
        brand.openStore(store);
        // The intent is read from the view model's LiveData value, so StoreActivity gets the same
        // extras that a real tap on a store gives.
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, brand.getIntentWithAnimation().getValue().getIntent()).setup().get();
        StoreParentFragment parent = (StoreParentFragment) activity.getFragment();
        StoreFragment menu = (StoreFragment) parent.getChildFragmentManager().findFragmentByTag("store_tab_0");
        // The test treats the menu as loaded once the adapter holds more than three rows.
        waitUntil("the menu loads", () -> menu.getMMenuAdapter() != null && menu.getMMenuAdapter().getItems().size() > 3);
        return menu;
    }

    /** Taps the menu row of the item of that name */
    static void tapItem(StoreFragment menu, String name) {
        RecyclerView recycler = menu.requireView().findViewById(R.id.store_menu_recycler);
        List<ItemRowBase> items = menu.getMMenuAdapter().getItems();
        // The search runs over the adapter's items, not the attached views, so an item below the
        // fold is still found. Rows that are not ItemRow, or that have no item, are skipped, and
        // the first name that matches wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ItemRow && ((ItemRow) items.get(i)).getItem() != null
                    && name.equals(((ItemRow) items.get(i)).getItem().getName())) {
                layoutAt(recycler, i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + name + " in the menu");
    }

    static RecyclerView.ViewHolder layoutAt(RecyclerView recycler, int position) {
        // scrollToPosition only requests the scroll. No frame runs here, so the explicit measure
        // and layout at 720 by 1280 px carry it out and give the row a view holder.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** The texts of the menu rows: name and price of each item row, the title of each category row */
    static List<String> rows(RecyclerView recycler) {
        // There is one string per adapter position, with each row laid out in turn, so the result
        // covers rows that were never on screen.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            rows.add(TestViews.texts(layoutAt(recycler, i).itemView));
        }
        return rows;
    }

    @Test
    public void menuShowsTheSeededCategoriesAndItemsWithPricesAndTheSearchFindsAnItemByPartOfItsName() {
        StoreFragment menu = openMenu();
        RecyclerView recycler = menu.requireView().findViewById(R.id.store_menu_recycler);
        // Row 0 is laid out again on each poll, so the header's open-until text is read as soon as
        // it is bound.
        waitUntil("the header says the store is open", () -> TestViews.texts(layoutAt(recycler, 0).itemView).contains("Open until 23:59"));
        List<String> rows = rows(recycler);
        assertTrue(rows.get(0), rows.get(0).startsWith("Kando Sushi Paulista | 40-60 min • R$4.90"));
        assertTrue(rows.toString(), rows.contains("Sushi | Fresh fish, made to order"));
        // Item rows show prices as "R$ 18,50", while the header shows the fee as "R$4.90".
        assertTrue(rows.toString(), rows.contains("New item | Tuna roll (8) | Tuna, rice and nori | R$ 18,50"));
        assertTrue(rows.toString(), rows.contains("Hot dishes"));
        assertTrue(rows.toString(), rows.contains("Gyoza (6) | Pork dumplings | R$ 19,90"));
        assertTrue(rows.toString(), rows.contains("Soda can | 350 ml | R$ 6,00"));

        menu.requireView().findViewById(R.id.store_search_button).performClick();
        Intent search = shadowOf(menu.requireActivity()).getNextStartedActivity();
        // The activity is built as a DeliveryActivity from the intent that the search button
        // started.
        DeliveryActivity searchActivity = Robolectric.buildActivity(DeliveryActivity.class, search).setup().get();
        ((EditText) searchActivity.findViewById(R.id.searchBar)).setText("yaki");
        RecyclerView results = searchActivity.findViewById(R.id.storeRecyclerView);
        waitUntil("the search answers", () -> results.getAdapter().getItemCount() == 2);
        // There must be exactly two rows: the category title Hot dishes and the single matching
        // item.
        assertEquals(List.of("Hot dishes", "For you | Yakisoba | Noodles, vegetables and beef | R$ 32,00"), rows(results));
    }
}
