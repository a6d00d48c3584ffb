/*
 * Opens the store's about-us screen from the menu's button and checks its four list rows in order:
 * presentation, address with a directions link, social buttons and terms. The menu comes from
 * StoreMenuTest.openMenu, and the intent the button fires is replayed into a DeliveryActivity. The
 * social and terms rows are then clicked to check the intents they fire: an ACTION_VIEW for the
 * profile, and an intent naming ToolBarWebViewFragment for the terms page.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The store's "about us" page shows its presentation, address, social media and terms of use */
public class AboutUsPageFragmentTest extends AppTest {

    @Test
    public void aboutUsShowsTheStoresAddressSocialMediaAndTerms() {
        StoreFragment menu = StoreMenuTest.openMenu();
        menu.requireView().findViewById(R.id.store_about_us_button).performClick();
        Intent intent = shadowOf(menu.requireActivity()).getNextStartedActivity();
        // The button's intent is only recorded by Robolectric, so the activity is built from it by
        // hand.
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The sections arrive asynchronously, so the adapter count is polled before the list is
        // laid out.
        waitUntil("the about us sections", () -> list.getAdapter().getItemCount() > 0);
        // 720 px is the 360dp test screen at xhdpi's factor of 2, and the height is twice the 1280
        // px screen. This lays out all four rows, because findViewHolderForAdapterPosition returns
        // null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());

        View about = list.findViewHolderForAdapterPosition(0).itemView;
        View address = list.findViewHolderForAdapterPosition(1).itemView;
        View social = list.findViewHolderForAdapterPosition(2).itemView;
        View terms = list.findViewHolderForAdapterPosition(3).itemView;
        // The presentation row is a plain group whose first child holds the store name and phone
        // on two lines.
        assertEquals("Kando Sushi Paulista\nTelephone: (11) 3333-1111", ((TextView) ((ViewGroup) about).getChildAt(0)).getText().toString());
        assertEquals("Avenida Paulista, 1000, Bela Vista - São Paulo", ((TextView) address.findViewById(R.id.addressText)).getText().toString());
        assertEquals(activity.getString(R.string.how_to_get_there), ((TextView) address.findViewById(R.id.linkText)).getText().toString());
        assertEquals(View.VISIBLE, social.findViewById(R.id.facebookButton).getVisibility());
        assertEquals(View.VISIBLE, social.findViewById(R.id.instagramButton).getVisibility());
        // Social buttons are shown per network: two are visible and the third is GONE for this
        // store.
        assertEquals(View.GONE, social.findViewById(R.id.twitterButton).getVisibility());

        social.findViewById(R.id.instagramButton).performClick();
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        // The social button opens its profile with a plain ACTION_VIEW of the web address.
        assertEquals("https://instagram.com/kandosushi", instagram.getDataString());

        assertEquals(activity.getString(R.string.terms_and_policies), ((TextView) terms.findViewById(R.id.textView)).getText().toString());
        ((ViewGroup) terms).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The terms open through an intent whose fragment_name extra names ToolBarWebViewFragment
        // and whose url extra holds the terms page, rather than through an external ACTION_VIEW.
        assertEquals(ToolBarWebViewFragment.class.getName(), web.getStringExtra("fragment_name"));
        assertEquals("https://kando-sushi.food-orders.example/terms", web.getStringExtra("url"));
    }
}
