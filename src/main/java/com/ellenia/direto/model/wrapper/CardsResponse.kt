/*
 * Reply whose data holds a list of cards under the JSON key creditcards.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Card
import com.google.gson.annotations.SerializedName

class CardsResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("creditcards")
        var creditcards: List<Card>? = null
    }
}
