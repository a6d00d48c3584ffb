/*
 * Delivery fee reply whose data is a bare list. data() hands out that same mutable list, so
 * changes to it reach the response.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.DeliveryFee
import com.google.gson.annotations.SerializedName

class DeliveryFeesResponse : BaseResponseOld() {

    @SerializedName("data")
    private var data: MutableList<DeliveryFee>? = null

    fun data(): MutableList<DeliveryFee>? = data
}
