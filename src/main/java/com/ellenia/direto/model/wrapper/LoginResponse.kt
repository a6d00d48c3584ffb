/*
 * Login reply: data holds its own status, separate from the inherited one, plus the user and a
 * token. Token keeps two separate strings, access_token and value, and SignUpResponse reuses it.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.User
import com.google.gson.annotations.SerializedName

class LoginResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("status")
        var status: String? = null

        @SerializedName("user")
        var user: User? = null

        @SerializedName("token")
        var token: Token? = null
    }

    class Token {
        @SerializedName("access_token")
        var accessToken: String? = null

        @SerializedName("value")
        var value: String? = null
    }
}
