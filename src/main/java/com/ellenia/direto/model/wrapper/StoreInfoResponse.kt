/*
 * Store reply whose data is the Store itself, with no inner wrapper class.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Store
import com.google.gson.annotations.SerializedName

class StoreInfoResponse : BaseResponseOld() {
    @SerializedName("data")
    var data: Store? = null
}
