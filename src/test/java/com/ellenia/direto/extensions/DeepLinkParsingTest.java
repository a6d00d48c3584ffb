/*
 * Checks the IntentExtensions readers one by one against hand-built ACTION_VIEW intents for web
 * and app-scheme links, then sends two links through WebserviceHelper.handleIntent to see how the
 * parsed parts become extras. Each reader takes an intent and returns null when its part is
 * absent, so the asserts pair links that carry a part with links that lack it. For the drop-off
 * link handleIntent starts the store screen; for the item link it writes the item id onto the
 * intent it was given.
 */
package com.ellenia.direto.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.helpers.WebserviceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parts the app reads from the links it is opened with: store, voucher, drop-off, item, category, tracking */
public class DeepLinkParsingTest extends AppTest {

    @Test
    public void linkParts() {
        Intent item = link("https://www.kandosushi.example/kando-sushi-paulista/item/101?code=KANDO10");
        assertEquals(Long.valueOf(101), IntentExtensionsKtKt.getItemId(item));
        assertNull(IntentExtensionsKtKt.getCategoryId(item));
        assertEquals("KANDO10", IntentExtensionsKtKt.getCode(item));
        // A non-numeric item segment yields null rather than an exception.
        assertNull(IntentExtensionsKtKt.getItemId(link("https://www.kandosushi.example/kando-sushi-paulista/item/salmon")));
        assertEquals(Long.valueOf(1), IntentExtensionsKtKt.getCategoryId(link("kandosushi://store/kando-sushi-paulista/category/1")));

        // The drop-off id is found both as a path segment of the app scheme and as a query
        // parameter of a web link.
        assertEquals("801", IntentExtensionsKtKt.getDropoffId(link("kandosushi://cart/kando-sushi-paulista/dropoff/801")));
        assertEquals("801", IntentExtensionsKtKt.getDropoffId(link("https://canary.kandosushi.example/kando-sushi-paulista?dropoff_id=801")));
        assertNull("the app scheme's store links carry no query code", IntentExtensionsKtKt.getCode(link("kandosushi://store/kando-sushi-paulista?code=KANDO10")));
        // A code can also be the last path segment, with or without an .html suffix;
        // getShortenedCode reads it.
        assertEquals("KANDO10", IntentExtensionsKtKt.getShortenedCode(link("kandosushi://store/kando-sushi-paulista/KANDO10")));
        assertEquals("KANDO10", IntentExtensionsKtKt.getShortenedCode(link("https://kando.example/KANDO10.html")));

        assertTrue(IntentExtensionsKtKt.isKnownScheme(link("http://www.kandosushi.example/kando-sushi-paulista")));
        assertFalse(IntentExtensionsKtKt.isKnownScheme(link("ftp://www.kandosushi.example/kando-sushi-paulista")));
        // A short source parameter is expanded into the utmcsr field, and every field with no
        // value is filled with a dash.
        assertEquals(".utmcsr=instagram|utmccn=-|utmcmd=-|utmctr=-|utmcct=-", IntentExtensionsKtKt.getUtmTag(link("https://kando.example/KANDO10?s=ig")));
        assertEquals(".utmcsr=news|utmccn=june|utmcmd=email|utmctr=-|utmcct=-",
                IntentExtensionsKtKt.getUtmTag(link("https://www.kandosushi.example/x?utm_source=news&utm_campaign=june&utm_medium=email")));
        // A store page path with no item or code comes back whole as the fallback, while the item
        // link and a path carrying only tracking parameters give null.
        assertEquals("https://www.kandosushi.example/kando-sushi-paulista/about",
                IntentExtensionsKtKt.getFallbackLink(link("https://www.kandosushi.example/kando-sushi-paulista/about")));
        assertNull(IntentExtensionsKtKt.getFallbackLink(item));
        assertNull(IntentExtensionsKtKt.getFallbackLink(link("https://www.kandosushi.example/x?utm_source=news")));

        // As the app reads them: a drop-off link opens the store with the drop-off; an item's path is no voucher
        WebserviceHelper.handleIntent(link("kandosushi://cart/kando-sushi-pinheiros/dropoff/801"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("kando-sushi-pinheiros", store.getStringExtra("store_encoded"));
        // The drop-off id that getDropoffId reads as the string 801 reaches the store intent as a
        // long extra.
        assertEquals(801L, store.getLongExtra("dropoff_id", 0));
        assertFalse(store.hasExtra("voucher_code"));
        Intent itemOnly = link("https://www.kandosushi.example/kando-sushi-paulista/item/101");
        WebserviceHelper.handleIntent(itemOnly);
        // The item id parsed from the path is stored on the same intent under EXTRA_ITEM_ID, and
        // the item segment is not taken as a voucher code.
        assertEquals(101L, itemOnly.getLongExtra(WebserviceHelper.EXTRA_ITEM_ID, 0));
        assertFalse(itemOnly.hasExtra("voucher_code"));
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
