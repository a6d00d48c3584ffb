/*
 * Message read from JSON by Gson, with an id that defaults to zero and an optional title and
 * subtitle.
 */
package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

data class UserMessage(
        @SerializedName("id")
        var id: Long = 0L,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("subtitle")
        var subtitle: String? = null
)
