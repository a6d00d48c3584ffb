package com.ellenia.direto.helpers

import android.net.Uri

object BuildConfigHelper {

    // The code of a shortened link ("https://short.host/<code>"): decoded, without a trailing extension or slash
    @JvmStatic
    fun resolveCode(pathSegment: String?): String? {
        val code = Uri.decode(pathSegment ?: return null).trim().trimEnd('/').substringBefore('.')
        return code.takeIf { it.isNotEmpty() && it.all { c -> c.isLetterOrDigit() || c == '-' || c == '_' } }
    }
}
