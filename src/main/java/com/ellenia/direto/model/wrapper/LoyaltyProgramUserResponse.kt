/*
 * Loyalty program user reply: its data holds a name, document, telephone and e-mail as nullable
 * strings, keyed by the same snake_case names the fields use.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

class LoyaltyProgramUserResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("user_name")
        var user_name: String? = null

        @SerializedName("user_document")
        var user_document: String? = null

        @SerializedName("user_telephone")
        var user_telephone: String? = null

        @SerializedName("user_email")
        var user_email: String? = null
    }
}
