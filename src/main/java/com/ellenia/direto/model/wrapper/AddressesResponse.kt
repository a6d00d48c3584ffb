/*
 * Reply whose data holds a nullable list of addresses, alongside the shared status fields.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.google.gson.annotations.SerializedName

class AddressesResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("addresses")
        var addresses: List<Address>? = null
    }
}
