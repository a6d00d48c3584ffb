/*
 * The Gson model of one missing field: its name and an optional message.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

data class MissingField(
        @SerializedName("name")
        var name: String = "",
        @SerializedName("message")
        var message: String? = null
)
