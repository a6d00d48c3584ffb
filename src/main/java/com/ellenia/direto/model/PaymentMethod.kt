/*
 * Payment option parsed by Gson from JSON. selected is @Transient, so Gson neither reads nor
 * writes it, and it stays a local flag for the current choice.
 */
package com.ellenia.direto.model

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("enabled")
        var enabled: Boolean? = true,
        @SerializedName("requiresChange")
        var requiresChange: Boolean? = false,
        @Transient
        var selected: Boolean = false
)
