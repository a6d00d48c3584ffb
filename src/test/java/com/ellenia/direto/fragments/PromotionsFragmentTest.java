/*
 * Checks the store's promotions through two entry points. The first test opens the promotions
 * screen as a DeliveryActivity and reads its two cards, the loyalty program and member-get-member,
 * with their progress, the share intent and the Flutter screen. It then logs in as a second user
 * to see that their progress is loaded fresh. The second test uses the promotions tab inside
 * StoreActivity to check that the tooltip appears when the user comes back to the tab and closes
 * when they leave it. Recycler rows are bound by measuring and laying out at a fixed 720×1280 size
 * before their views are read.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.utils.AppSettings;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.helpers.FlutterHelper;
import com.ellenia.direto.repositories.UserRepository;
import com.ellenia.direto.widgets.CustomToolTip;
import com.ellenia.direto.widgets.DoubleProgressBar;
import com.ellenia.kandoSushi.R;

import io.flutter.embedding.android.FlutterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The promotions tab of the store shows the loyalty program with the user's progress and the member-get-member code */
public class PromotionsFragmentTest extends AppTest {

    private static final String STORE = "kando-sushi-paulista";

    @Test
    public void promotionsShowLoyaltyProgressAndMemberGetMemberCode() {
        logIn();
        // The store must be saved before the promotions intent is built and the activity set up.
        AppSettings.getDefault().setStoreEncoded(STORE);
        Intent intent = IntentsFactory.createPromotionsIntent(RuntimeEnvironment.getApplication());
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil("both promotion cards: " + backend.requests(), () -> list.getAdapter().getItemCount() == 2);
        // After an exact 720×1280 layout and an idle loop, both cards are bound, so the holders at
        // positions 0 and 1 are not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the cards show, not the spinner", View.VISIBLE, list.getVisibility());

        // The loyalty card: the program, the user's 2 of 4 orders, and its steps on the bar (3 orders to go, the reward at the 4th)
        View loyalty = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order 4 times and get R$ 20.00 off", this.<TextView>find(loyalty, R.id.programTitleTextView).getText().toString());
        assertEquals("Order 4 times and get R$ 20.00 off", this.<TextView>find(loyalty, R.id.descriptionTextView).getText().toString());
        DoubleProgressBar bar = find(loyalty, R.id.progressBar);
        // 2 of 4 orders gives 50 percent progress.
        assertEquals(50.0, bar.getProgressPercent(), 0.001);
        // The bar holds 3 child views besides the markers, so 6 children remain for the four
        // orders plus the two reward views.
        assertEquals("4 order markers and the reward at the 4th", 4 + 2, bar.getChildCount() - 3);

        // The member-get-member card: the referral reward; a tap shares the code
        View member = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Refer friends and earn R$15.00 off", this.<TextView>find(member, R.id.titleLabel).getText().toString());
        member.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, which wraps the text intent in its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is also the failure message, so a missing code shows the whole text.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT).contains("FRIEND15"));

        // The loyalty card opens the program's Flutter screen on the cached engine
        loyalty.performClick();
        // The Flutter screen starts only after a delay, so the main looper is run on for one
        // second before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent flutter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterActivity.class.getName(), flutter.getComponent().getClassName());
        FlutterActivity screen = Robolectric.buildActivity(FlutterActivity.class, flutter).setup().get();
        // Holding the same engine instance shows the screen reuses the cached engine rather than
        // creating a new one.
        assertSame(FlutterHelper.Companion.getInstance().getEngine(), screen.getFlutterEngine());

        // Another user on this device sees their own data, not the answers kept for maria
        new UserRepository().logout();
        logIn("joao@example.com", "secret456");
        // The same promotions intent is reused, so only the logged-in user changes between the two
        // screens.
        RecyclerView others = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get().findViewById(R.id.recyclerView);
        // The layout runs inside the poll, because the card appears only once the second user's
        // data has loaded, and 0 progress is the second user's own value.
        waitUntil("joao's own loyalty progress", () -> {
            others.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            others.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder card = others.findViewHolderForAdapterPosition(0);
            return card != null && this.<DoubleProgressBar>find(card.itemView, R.id.progressBar).getProgressPercent() == 0;
        });
    }

    @Test
    public void backInTheTabTheProgramsNewsShowInATooltipThatLeavingTheTabCloses() {
        logIn();
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class,
                IntentsFactory.createStoreByEncodedIntent(RuntimeEnvironment.getApplication(), STORE, null)).setup().get();
        StoreParentFragment shell = (StoreParentFragment) activity.getFragment();
        // Opening the promotions tab for the first time shows the cards; the tooltip is only
        // expected after leaving and coming back.
        shell.setCurrentTab(shell.getPromotionsIndex());
        PromotionsFragment promotions = (PromotionsFragment) shell.getChildFragmentManager().findFragmentByTag("store_tab_1");
        RecyclerView list = promotions.requireView().findViewById(R.id.recyclerView);
        waitUntil("the loyalty card", () -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        shell.selectMenu();
        shell.setCurrentTab(shell.getPromotionsIndex());
        // The tooltip is a private field of the fragment, read by reflection and polled until it
        // is set.
        waitUntil("the tooltip", () -> ReflectionHelpers.getField(promotions, "toolTip") != null);
        CustomToolTip tooltip = ReflectionHelpers.getField(promotions, "toolTip");
        assertTrue(tooltip.getPopupWindow().isShowing());
        shell.selectMenu();
        // Switching to the menu tab must close the tooltip's popup window.
        assertFalse("the tooltip stays on the menu", tooltip.getPopupWindow().isShowing());
    }

    /**
     * Casts the found view to whatever type the caller expects; a wrong type fails with a
     * ClassCastException at the caller, and a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
