/*
 * Contact entry from JSON whose free-text type is mapped to a known contact kind.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

data class ContactChannel(
        @SerializedName("type")
        var typeString: String? = null,
        @SerializedName("value")
        var value: String? = null
) {

    /**
     * Compares typeString against each enum value ignoring case, so "WHATSAPP" maps to WhatsApp,
     * and null or unmatched text gives Unknown.
     */
    fun getType(): ContactType = ContactType.values().firstOrNull { it.value.equals(typeString, ignoreCase = true) }
            ?: ContactType.Unknown

    enum class ContactType(val value: String) {
        WhatsApp("whatsapp"),
        Phone("phone"),
        Email("email"),
        Notes("notes"),
        Unknown("")
    }
}
