/*
 * Reads deep-link data from an Intent's URI: ids from path segments, codes and dropoff ids chosen
 * by host, and a UTM tag from query parameters. getFallbackLink calls the other readers and
 * returns the raw link only when none of them matched and no tracking parameter or shortened host
 * is present. Resource strings are read through the application instance each time.
 */
package com.ellenia.direto.extensions

import android.content.Intent
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.helpers.BuildConfigHelper
import com.ellenia.direto.helpers.UTMHelper
import com.ellenia.kandoSushi.R

fun Intent.getItemId(): Long? {
    // Takes the segment after the first "item" segment, so /menu/item/42 gives 42; a missing or
    // non-numeric segment gives null.
    return data?.pathSegments?.indexOf("item")?.takeIf { it >= 0 }?.let { indexOfItem ->
        data?.pathSegments?.getOrNull(indexOfItem + 1)?.toLongOrNull()
    }
}

fun Intent.getCategoryId(): Long? {
    return data?.pathSegments?.indexOf("category")?.takeIf { it >= 0 }?.let { indexOfCategory ->
        data?.pathSegments?.getOrNull(indexOfCategory + 1)?.toLongOrNull()
    }
}

fun Intent.getPageId(): String? {
    return data?.pathSegments?.indexOf("pages")?.takeIf { it >= 0 }?.let { indexOfPage ->
        data?.pathSegments?.getOrNull(indexOfPage + 1)
    }
}

fun Intent.getDropoffId(): String? {
    val host = data?.authority
    var dropoffId: String? = null

    if(host == DeliveryApplication.getInstance().getString(R.string.cart_host)) {
        // On the cart host the id is the third path segment, index 2.
        dropoffId = data?.pathSegments?.getOrNull(2)
    } else if(
            host == application.getString(R.string.siteHost) ||
            host == application.getString(R.string.siteCanaryHost))
    {
        dropoffId = data?.getQueryParameter("dropoff_id")
    }
    return dropoffId
}

fun Intent.getCode(): String? {
    val host = data?.authority
    var code: String? = null

    if(
            host == application.getString(R.string.siteHost) ||
            host == application.getString(R.string.siteCanaryHost))
    {
        code = data?.getQueryParameter("code")
    }
    return code
}

fun Intent.getShortenedCode(): String? {
    val host = data?.authority
    var code: String? = null

    if(
            host == application.getString(R.string.app_store_host) ||
            host == application.getString(R.string.cart_host) ||
            host == application.getString(R.string.siteHost) ||
            host == application.getString(R.string.siteCanaryHost)
    )
    {
        // These hosts carry the code as the second path segment.
        code = data?.pathSegments?.getOrNull(1)
    }
    else if(host == application.getString(R.string.shortenedSiteHost)) {
        // On the shortened host the first segment goes through BuildConfigHelper.resolveCode.
        code = BuildConfigHelper.resolveCode(data?.pathSegments?.getOrNull(0))
    }
    return code
}

fun Intent.getFallbackLink(): String? {
    // A link counts as handled if any reader above found a usable value.
    val alreadyHandledByApp = getItemId().isValidId() || getCategoryId().isValidId() || !getPageId().isNullOrEmpty()
    || !getDropoffId().isNullOrEmpty() || !getCode().isNullOrEmpty()
    val shortenedUrlHost = application.getString(R.string.shortenedSiteHost)
    // Links carrying tracking parameters or using the shortened host are not returned
    val isShortening = !data?.getQueryParameter("utm_source").isNullOrBlank() || !data?.getQueryParameter("s").isNullOrBlank() || data?.authority == shortenedUrlHost
    return if(!alreadyHandledByApp && !isShortening) dataString else null
}

fun Intent.isKnownScheme(): Boolean {
    return data?.scheme == application.getString(R.string.app_scheme) ||
            data?.scheme == application.getString(R.string.siteScheme) ||
            data?.scheme == application.getString(R.string.withoutScheme)
}

fun Intent.getUtmTag(): String? {
    val url = data

    // Either utm_source or s must be present, otherwise no tag is built.
    if(url?.getQueryParameter("utm_source").isNullOrBlank() && url?.getQueryParameter("s").isNullOrBlank()) {
        return null
    }

    var utmTag: String? = null

    url?.let {
        // Loaded before getSource, which is called right after.
        UTMHelper.ensureLoaded()

        val utmSource = UTMHelper.getSource(it)

        // Absent parameters become "-", so a link with only utm_source yields
        // utmccn=-|utmcmd=-|utmctr=-|utmcct=-.
        val utmCampaign = it.getQueryParameter("utm_campaign") ?: "-"
        val utmMedium = it.getQueryParameter("utm_medium") ?: "-"
        val utmTerm = it.getQueryParameter("utm_term") ?: "-"
        val utmContent = it.getQueryParameter("utm_content") ?: "-"

        utmTag = ".utmcsr=$utmSource|utmccn=$utmCampaign|utmcmd=$utmMedium|utmctr=$utmTerm|utmcct=$utmContent"
    }

    return utmTag
}

private val application: DeliveryApplication
    get() = DeliveryApplication.getInstance()
