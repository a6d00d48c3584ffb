/*
 * Brand lookup reply: its data holds an API base URL string and the brand, alongside the shared
 * status fields.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Brand
import com.google.gson.annotations.SerializedName

class BrandInfoResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("api_base_url")
        var apiBaseUrl: String? = null

        @SerializedName("brand")
        var brand: Brand? = null
    }
}
