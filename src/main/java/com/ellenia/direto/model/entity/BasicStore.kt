/*
 * Compact store summary parsed by Gson that fills the store identity contract. Its own color and
 * ageRestricted fields override the interface's derived properties, and the two settings getters
 * return the same fields. from() builds one out of a full Store.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

data class BasicStore(
        @SerializedName("id")
        override var storeId: Long = 0,
        @SerializedName("encoded_name")
        override var encodedName: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("color")
        override var color: String? = null,
        @SerializedName("age_restricted")
        override var ageRestricted: Boolean? = false,
        @SerializedName("legal_terms_url")
        var termsUrl: String? = null
) : BasicStoreInterface {

    val primaryColor: String? get() = color

    val encodedId: String? get() = encodedName

    /**
     * Gives interface callers that read the settings code the same color field that Gson fills.
     */
    override fun getSettingsCode(): String? = color

    override fun getSettingsFlag(): Boolean? = ageRestricted

    companion object {
        /**
         * Copies a full Store down to these fields, reading color and age restriction from its
         * settings; it is exposed as a static method to Java.
         */
        @JvmStatic
        fun from(store: Store): BasicStore = BasicStore(
                storeId = store.storeId,
                encodedName = store.encodedName,
                name = store.name,
                color = store.settings.color,
                ageRestricted = store.settings.ageRestricted,
                termsUrl = store.legalTermsUrl
        )
    }
}
