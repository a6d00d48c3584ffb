/*
 * Opens DeliveryActivity with a web view intent and checks the toolbar title, the loaded URL and
 * that JavaScript is enabled. It then asks the web view client whether to override a tapped link.
 * The client must take the link and start an ACTION_VIEW intent with that URL, which the test
 * reads back from the activity's started intents.
 */
package com.ellenia.direto.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.ellenia.direto.AppTest;
import com.ellenia.direto.base.DeliveryActivity;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.kandoSushi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The terms open in the web view screen under a toolbar with their title; links in it open outside */
public class ToolBarWebViewFragmentTest extends AppTest {

    @Test
    public void termsOpenInTheWebViewScreen() {
        String terms = "https://kando-sushi.food-orders.example/terms";
        Intent intent = IntentsFactory.createWebViewIntent(RuntimeEnvironment.getApplication(), terms, "Terms and policies");
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.webview_toolbar);
        assertEquals("Terms and policies", toolbar.getTitle().toString());
        // This id comes from com.ellenia.direto.R, while the toolbar id comes from
        // com.ellenia.kandoSushi.R.
        WebView webView = activity.findViewById(com.ellenia.direto.R.id.webview);
        assertTrue(webView.isShown());
        // The Robolectric shadow records the URL last passed to loadUrl.
        assertEquals(terms, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // A link tapped in the page opens in the browser
        String link = "https://instagram.com/kandosushi";
        // True means the web view does not load the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        // The next started activity is the one the client launched for the link.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
    }
}
