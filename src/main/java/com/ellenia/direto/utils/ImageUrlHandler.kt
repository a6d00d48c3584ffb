package com.ellenia.direto.utils

import android.net.Uri
import com.ellenia.direto.base.DeliveryApplication

object ImageUrlHandler {

    // Image paths of the API are absolute, protocol-relative ("//cdn/…") or relative to the server's host
    @JvmStatic
    fun buildUrl(url: String?): String? {
        val path = url?.trim()
        if (path.isNullOrEmpty()) {
            return null
        }
        return when {
            path.startsWith("http://") || path.startsWith("https://") -> path
            path.startsWith("//") -> "https:$path"
            else -> {
                val base = Uri.parse(DeliveryApplication.getInstance().baseUrl)
                "${base.scheme}://${base.encodedAuthority}/${path.trimStart('/')}"
            }
        }
    }
}
