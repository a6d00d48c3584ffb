/*
 * Drop-off reply: its data holds an id and a list of drop-off items, both nullable.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Item
import com.google.gson.annotations.SerializedName

class DropOffResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("id")
        var id: Long? = null

        @SerializedName("drop_off_items")
        var dropOffItems: List<Item>? = null
    }
}
