package com.ellenia.direto.helpers

import android.content.Intent
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.getCategoryId
import com.ellenia.direto.extensions.getCode
import com.ellenia.direto.extensions.getDropoffId
import com.ellenia.direto.extensions.getFallbackLink
import com.ellenia.direto.extensions.getItemId
import com.ellenia.direto.extensions.getPageId
import com.ellenia.direto.extensions.getShortenedCode
import com.ellenia.direto.extensions.getUtmTag
import com.ellenia.direto.extensions.isKnownScheme
import com.ellenia.kandoSushi.R

/** Reads the deep link the app was opened with and hands its parts on as extras of the same intent */
object WebserviceHelper {
    const val EXTRA_ITEM_ID = "deep_link_item_id"
    const val EXTRA_CATEGORY_ID = "deep_link_category_id"
    const val EXTRA_PAGE_ID = "deep_link_page_id"
    const val EXTRA_UTM_TAG = "deep_link_utm_tag"
    const val EXTRA_FALLBACK_LINK = "deep_link_fallback"

    @JvmStatic
    fun handleIntent(intent: Intent?) {
        if (intent?.data == null || !intent.isKnownScheme()) {
            return
        }
        // A voucher code in the link is applied when the cart opens
        // (a path segment is no code in links to a drop-off, an item, a category or a page)
        val pathUsed = intent.getDropoffId() != null || intent.getItemId() != null || intent.getCategoryId() != null || intent.getPageId() != null
        (intent.getCode() ?: intent.getShortenedCode()?.takeUnless { pathUsed })?.takeIf { it.isNotEmpty() }?.let { code ->
            AppPreferences.instance.putString("VoucherCode", code)
            intent.putExtra("voucher_code", code)
        }
        intent.getDropoffId()?.toLongOrNull()?.let { intent.putExtra("dropoff_id", it) }
        intent.getItemId()?.let { intent.putExtra(EXTRA_ITEM_ID, it) }
        intent.getCategoryId()?.let { intent.putExtra(EXTRA_CATEGORY_ID, it) }
        intent.getPageId()?.let { intent.putExtra(EXTRA_PAGE_ID, it) }
        intent.getUtmTag()?.let { intent.putExtra(EXTRA_UTM_TAG, it) }
        intent.getFallbackLink()?.let { intent.putExtra(EXTRA_FALLBACK_LINK, it) }
        openStore(intent)
    }

    // A link that names a store ("<scheme>://store/<store>/<code>", "https://<site>/<store>?code=…") opens it with its voucher or drop-off
    private fun openStore(intent: Intent) {
        val app = DeliveryApplication.getInstance()
        val storeHosts = listOf(R.string.app_store_host, R.string.cart_host, R.string.siteHost, R.string.siteCanaryHost).map { app.getString(it) }
        val store = intent.data?.takeIf { it.authority in storeHosts }?.pathSegments?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: return
        AppPreferences.instance.putString("last_store_encoded", store)
        val voucher = intent.getStringExtra("voucher_code")
        val storeIntent = when {
            intent.hasExtra("dropoff_id") -> IntentsFactory.createStoreDropoffIntent(app, store, intent.getLongExtra("dropoff_id", 0))
            voucher != null -> IntentsFactory.createStoreVoucherIntent(app, store, voucher)
            else -> IntentsFactory.createStoreDefaultIntent(app, store)
        }
        app.startActivity(storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
