/*
 * Card brand reply: its data holds a brand name and a card_brand_image string, both nullable.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

class CardBrandResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("brand")
        var brand: String? = null

        @SerializedName("card_brand_image")
        var card_brand_image: String? = null
    }
}
