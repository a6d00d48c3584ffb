/*
 * Follows a web link that names a store and a voucher code from the logged-in start screen to that
 * store's screen. It checks the extras the store is opened with, then checks that the store asks
 * the backend to validate the voucher for that same store.
 */
package com.ellenia.direto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ellenia.direto.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A link to the app that names a store opens that store, with the link's voucher */
public class DeepLinkTest extends AppTest {

    @Test
    public void linkWithStoreAndVoucherOpensThatStore() {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.kandosushi.example/kando-sushi-pinheiros?code=KANDO10"));
        link.setPackage(app.getPackageName());
        // Setting the package and resolving the link proves the manifest routes this web link to
        // MainActivity before the activity is launched with it.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(MainActivity.class, link).setup();

        // MainActivity passes the link on by starting another activity, which Robolectric records
        // instead of launching.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull("no store opened", store);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("kando-sushi-pinheiros", store.getStringExtra("store_encoded"));
        assertEquals("KANDO10", store.getStringExtra("voucher_code"));

        // the store opens on its cart, which checks the link's voucher there
        Robolectric.buildActivity(StoreActivity.class, store).setup();
        // The request log goes into the timeout message, so a failure shows which calls the app
        // did make.
        waitUntil("the voucher is checked: " + backend.requests(), () -> backend.lastRequest("validateVoucherCode") != null);
        assertEquals("kando-sushi-pinheiros", backend.lastRequest("validateVoucherCode").path("store"));
    }
}
