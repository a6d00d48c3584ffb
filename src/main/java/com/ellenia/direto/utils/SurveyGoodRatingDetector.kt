package com.ellenia.direto.utils

import android.net.Uri
import com.ellenia.direto.extensions.analytics

// Notices, from the pages a survey goes through, that the customer gave a good rating (4 or 5)
object SurveyGoodRatingDetector {

    private const val GOOD_RATING = 4

    @JvmStatic
    fun detect(url: String): Boolean {
        if (!url.contains("survey")) {
            return false
        }
        val uri = Uri.parse(url)
        val rating = listOf("rating", "score", "nota").firstNotNullOfOrNull { uri.getQueryParameter(it)?.toIntOrNull() }
                ?: return false
        if (rating < GOOD_RATING) {
            return false
        }
        analytics.trackEvent("survey", "good_rating", mapOf("rating" to rating))
        return true
    }
}
