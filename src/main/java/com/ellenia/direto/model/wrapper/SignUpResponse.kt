/*
 * Sign-up reply whose data holds the user and a LoginResponse.Token.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.User
import com.google.gson.annotations.SerializedName

class SignUpResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("user")
        var user: User? = null

        @SerializedName("token")
        var token: LoginResponse.Token? = null
    }

    /**
     * Code strings that a caller can compare with the inherited code field.
     */
    companion object {
        const val CODE_DUPLICATE_DOCUMENT = "DUPLICATE_DOCUMENT"
        const val CODE_DUPLICATE_EMAIL = "DUPLICATE_EMAIL"
    }
}
