/*
 * Walks from the launcher screen through the address, brand, store, item and tab screens, reaching
 * each new activity only through a touch sent to the window at a control's centre. follow and next
 * turn the intent that a tap started into a built activity, and tap checks that the touch really
 * reaches its control. check saves a screenshot, then requires every shown clickable view or
 * non-empty text to have a size and to be at least half on screen, unless it lies inside a
 * scrolling container.
 */
package com.ellenia.direto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.ItemOptionsActivity;
import com.ellenia.direto.fragments.MainAddressFragment;
import com.ellenia.direto.viewmodel.MainAddressViewModel;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The screens a user reaches by touch from the start, on a 360 by 740 dp phone: each control is tapped where it is
 * drawn, and no shown control or text outside a scrolling list is 0 px or off the screen. Each screen is written to
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends AppTest {

    @Test
    public void everyScreenWithinReachOfTheStartIsUsableByTouch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        MainAddressViewModel viewModel = ((MainAddressFragment) main.getFragment()).getViewModel();
        waitUntil("the brand loads", () -> viewModel.getBrandInfo().getValue() != null);
        check(main, "start");

        // Building AddressActivity does not pause main, so takeout is tapped on main again below.
        Activity address = follow(main, R.id.buttonDelivery, AddressActivity.class);
        ViewGroup tabs = address.findViewById(R.id.tabs);
        check(address, "address-zip");
        // The tab strip is the first child of the tabs view, and its third child is the tab for
        // page index 2, which the next line confirms on the pager.
        tap(address, ((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        assertEquals(2, ((ViewPager) address.findViewById(R.id.viewpager)).getCurrentItem());
        check(address, "address-street");

        Activity brand = follow(main, R.id.buttonTakeout, BrandActivity.class);
        check(brand, "brand-location");
        // The cart button shows the brand's store list, which must hold more than two rows before
        // row 1 is tapped.
        tap(brand, brand.findViewById(R.id.btnCart));
        RecyclerView stores = brand.findViewById(R.id.storeRecyclerView);
        waitUntil("the stores", () -> stores.getChildCount() > 2);
        check(brand, "brand-stores");
        tap(brand, stores.getChildAt(1));
        Activity store = next(brand, StoreActivity.class);
        waitUntil("the menu", () -> ((RecyclerView) store.findViewById(R.id.store_menu_recycler)).getChildCount() > 2);
        check(store, "store-menu");
        tap(store, ((RecyclerView) store.findViewById(R.id.store_menu_recycler)).getChildAt(2));
        Activity item = next(store, ItemOptionsActivity.class);
        waitUntil("the item's options", () -> ((RecyclerView) item.findViewById(R.id.itemRecyclerView)).getChildCount() > 0);
        check(item, "item-options");
        // The bar is read from the store activity, which stays alive while the item screen is
        // open.
        AHBottomNavigation bar = store.findViewById(R.id.bottom_navigation);
        String[] names = {"menu", "promotions", "cart", "orders", "sign-in"};
        // The loop starts at 1 because the menu tab, position 0, was checked above. names is
        // indexed by tab position, so a bar with more than five items would run past the array.
        for (int i = 1; i < bar.getItemsCount(); i++) {
            tap(store, bar.getViewAtPosition(i));
            assertEquals(i, bar.getCurrentItem());
            long shown = System.currentTimeMillis();
            // There is no condition to watch for here, so the test waits one second of wall-clock
            // time for the tab's content.
            waitUntil("the tab loads", () -> System.currentTimeMillis() > shown + 1000);
            check(store, "store-" + names[i]);
            // After its check, the promotions tab taps its first row and the orders tab taps
            // menuButton; both taps come before the next tab is selected.
            if (i == 1) {
                tap(store, ((RecyclerView) store.findViewById(R.id.recyclerView)).getChildAt(0));
            } else if (i == 3) {
                tap(store, store.findViewById(R.id.menuButton));
            }
        }
        tap(store, ((ViewGroup) ((ViewGroup) store.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
        check(store, "store-log-in");
    }

    /** Taps the view where it is drawn, and opens the activity that the tap starts */
    private static Activity follow(Activity from, int control, Class<? extends Activity> expected) {
        tap(from, from.findViewById(control));
        return next(from, expected);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each started activity
     * is consumed once; null means the tap started nothing.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("the tap opened nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Runs whatever the new activity posted during setup before the activity is used.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger's tap on the view's centre: the view must be on the screen and be the one the touch reaches */
    private static void tap(Activity activity, View view) {
        String name = describe(view);
        assertTrue(name + " is not shown", view.isShown());
        assertOnScreen(activity, view, name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The coordinates are relative to the window and the event goes to the decor view, so
        // ordinary hit testing decides which view receives it. For example, a view at (40, 300)
        // sized 200 by 100 is touched at (140, 350).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A view inside a scrolling parent sets its pressed state only after the tap timeout, so
        // 200 ms pass before isPressed is read. A view covered by another view that takes the
        // touch never becomes pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(name + " is covered: the touch does not reach it", view.isPressed());
        // The release comes 250 ms after the press, under the long-press timeout, so the pair
        // counts as a click; the idle that follows runs the click the view posts on release.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the screen out, and checks each shown control and text outside a scrolling view */
    private static void check(Activity activity, String name) throws Exception {
        // Pending layout and bindings are applied before the screen is drawn and measured.
        shadowOf(Looper.getMainLooper()).idle();
        write(activity, name);
        checkViews(activity, activity.getWindow().getDecorView(), name, false);
    }

    /** The screen as drawn, to target/screens/name.png */
    static void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has a width of 0, and createBitmap throws on
        // that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** In a scrolling view a control may lie past the fold, but not be 0 px */
    private static void checkViews(Activity activity, View view, String screen, boolean scrolled) {
        // isShown takes ancestors into account, so returning here skips the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.isClickable() || text) {
            String name = screen + ": " + describe(view);
            if (scrolled) {
                assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            } else {
                assertOnScreen(activity, view, name);
            }
        }
        // The flag applies to this view's children, not to the scroller itself, and once set it
        // stays set for every descendant.
        boolean scrolling = view instanceof ScrollView || view instanceof NestedScrollView || view instanceof RecyclerView
                || view instanceof ViewPager || view instanceof AdapterView;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkViews(activity, ((ViewGroup) view).getChildAt(i), screen, scrolled || scrolling);
            }
        }
    }

    private static void assertOnScreen(Activity activity, View view, String name) {
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        Rect shown = new Rect();
        View root = activity.getWindow().getDecorView();
        // At least half of each dimension must be visible, and the visible part must end inside
        // the decor view: a 100 px wide control with 50 px visible passes, one with 49 px fails.
        // getGlobalVisibleRect returns false when none of the view is visible.
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(shown)
                && shown.width() * 2 >= view.getWidth() && shown.height() * 2 >= view.getHeight()
                && shown.right <= root.getWidth() && shown.bottom <= root.getHeight());
    }

    private static String describe(View view) {
        // Builds labels such as Button #btnCart "Cart"; a view without an id gets no id part, and
        // a view that is not a TextView gets no quoted text.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }
}
