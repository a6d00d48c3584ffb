/*
 * Opt-out reply: the JSON email flag is read into emailActive, which is null when absent.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

class UserOptoutsResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("email")
        var emailActive: Boolean? = null
    }
}
