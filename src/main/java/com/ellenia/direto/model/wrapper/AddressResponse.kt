/*
 * Reply to an address check, whose data can hold the address, encoded names, candidate stores, a
 * single store and a formatted phone.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Address
import com.ellenia.direto.model.entity.Store
import com.google.gson.annotations.SerializedName

class AddressResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Matches the inherited code exactly, case included; a null or unlisted code gives null.
     */
    val failCode: Code?
        get() = Code.values().firstOrNull { it.rawValue == code }

    class Data {
        @SerializedName("address")
        var address: Address? = null

        @SerializedName("brand_encoded_name")
        var brandEncodedName: String? = null

        @SerializedName("store_encoded_name")
        var storeEncodedName: String? = null

        @SerializedName("client_address")
        var client_address: Address? = null

        @SerializedName("stores")
        var stores: List<Store>? = null

        @SerializedName("store")
        var store: Store? = null

        @SerializedName("store_formatted_phone")
        var storeFormattedPhone: String? = null
    }

    /**
     * The three code strings that failCode recognises.
     */
    enum class Code(val rawValue: String) {
        OtherStoreCanDeliver("OTHER_STORE_CAN_DELIVER"),
        MoreInfoNeeded("MORE_INFO_NEEDED"),
        ZipCodeInactive("ZIP_CODE_INACTIVE")
    }
}
