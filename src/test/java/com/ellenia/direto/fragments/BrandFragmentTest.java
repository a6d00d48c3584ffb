/*
 * Follows the start screen's Takeout button into the brand's store list, then opens one store. The
 * main screen is built only after location is granted, and Takeout is clicked only once the brand
 * info has loaded. The store list is measured and laid out by hand, because without a size the
 * RecyclerView binds no rows and nameAt has nothing to read. The opened store has no loyalty
 * program, so the test waits for that answer before checking that the banner and the promotions
 * tab are absent.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.BrandActivity;
import com.ellenia.direto.activities.MainActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.model.entity.Store;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The brand's stores, reached from the start's Takeout button (the seeded brand has two stores) */
public class BrandFragmentTest extends AppTest {

    @Test
    public void takeoutListsTheBrandsTwoStoresAndATapOpensOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant comes before the activity is built, so any permission check made at startup
        // already sees it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        MainAddressViewModel mainViewModel = ((MainAddressFragment) main.getFragment()).getViewModel();
        // Clicking earlier could find the Takeout action without the brand it needs.
        waitUntil("the brand loads", () -> mainViewModel.getBrandInfo().getValue() != null);
        main.findViewById(R.id.buttonTakeout).performClick();
        // Idling the main looper runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent brandIntent = shadowOf(main).getNextStartedActivity();
        assertNotNull("Takeout opened nothing", brandIntent);
        assertEquals(BrandActivity.class.getName(), brandIntent.getComponent().getClassName());

        BrandActivity activity = Robolectric.buildActivity(BrandActivity.class, brandIntent).setup().get();
        // The header reuses the btnCart and cartWithItems views, but on this screen they carry
        // these two texts.
        assertEquals(activity.getString(R.string.not_now), ((TextView) activity.findViewById(R.id.btnCart)).getText().toString());
        assertEquals(activity.getString(R.string.tab_my_location), ((TextView) activity.findViewById(R.id.cartWithItems)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.storeRecyclerView);
        waitUntil("the stores: " + backend.requests(), () -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass findViewHolderForAdapterPosition returns null; 720 by
        // 2560 pixels leaves room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        shadowOf(Looper.getMainLooper()).idle();
        // Three adapter items for two stores: the stores sit at positions 1 and 2, so position 0
        // is not a store row.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("the list shows once the stores are in", View.VISIBLE, list.getVisibility());
        assertEquals("Kando Sushi Paulista", nameAt(list, 1));
        assertEquals("Kando Sushi Pinheiros", nameAt(list, 2));

        // Position 2 holds the second store, whose encoded name the intent must carry.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent storeIntent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opened nothing", storeIntent);
        assertEquals(StoreActivity.class.getName(), storeIntent.getComponent().getClassName());
        assertEquals("kando-sushi-pinheiros", ((Store) storeIntent.getParcelableExtra("store")).getEncodedName());

        // Pinheiros has no loyalty program: no banner in its header, no promotions tab
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, storeIntent).setup().get();
        // The clock is read right after the store screen is built, to measure the one-second wait
        // below.
        long asked = System.currentTimeMillis();
        // The absence checks below would pass trivially before the loyalty answer is applied, so
        // the test waits for the request and one more second.
        waitUntil("the store's program is asked for, and a second passed", () -> !backend.requests("loyaltyInfo").isEmpty() && System.currentTimeMillis() > asked + 1000);
        assertFalse(TestViews.texts(store.getWindow().getDecorView()), TestViews.hasText(store, "See the program details"));
        // Position 1 of the bottom navigation is the promotions tab, disabled when there is no
        // program.
        assertFalse(((AHBottomNavigation) store.findViewById(R.id.bottom_navigation)).getViewAtPosition(1).isEnabled());
    }

    private static String nameAt(RecyclerView list, int position) {
        // Works only for a position that is laid out; otherwise the holder is null and this
        // throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.brandText)).getText().toString();
    }
}
