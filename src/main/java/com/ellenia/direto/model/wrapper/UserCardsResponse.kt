/*
 * Reply whose data holds a list of cards under the JSON key cards.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.Card
import com.google.gson.annotations.SerializedName

class UserCardsResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("cards")
        var cards: List<Card>? = null
    }
}
