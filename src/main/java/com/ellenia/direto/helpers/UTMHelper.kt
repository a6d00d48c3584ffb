/*
 * Works out a link's traffic source. An explicit utm_source wins, and otherwise the short s key is
 * mapped through a table that ensureLoaded fills, so ensureLoaded must run before getSource can
 * map keys.
 */
package com.ellenia.direto.helpers

import android.net.Uri

object UTMHelper {

    // Short links carry "s=<key>" instead of "utm_source=<name>"
    private val sources = HashMap<String, String>()

    @JvmStatic
    fun ensureLoaded() {
        // The table is filled only once, and later calls return at once.
        if (sources.isNotEmpty()) {
            return
        }
        sources["fb"] = "facebook"
        sources["ig"] = "instagram"
        sources["wa"] = "whatsapp"
        sources["gg"] = "google"
        sources["em"] = "email"
        sources["sms"] = "sms"
        sources["qr"] = "qrcode"
        sources["st"] = "site"
    }

    @JvmStatic
    fun getSource(uri: Uri): String {
        uri.getQueryParameter("utm_source")?.takeIf { it.isNotBlank() }?.let { return it }
        val key = uri.getQueryParameter("s")?.takeIf { it.isNotBlank() } ?: return "-"
        // Keys are lowercased before lookup: s=QR gives qrcode, and an unknown key, or any key
        // before loading, comes back as given. With neither parameter the result is "-".
        return sources[key.lowercase()] ?: key
    }
}
