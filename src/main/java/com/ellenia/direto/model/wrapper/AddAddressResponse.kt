/*
 * Reply to saving an address; besides the shared status fields, its data carries one id.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

class AddAddressResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("id")
        var id: Long? = null
    }
}
