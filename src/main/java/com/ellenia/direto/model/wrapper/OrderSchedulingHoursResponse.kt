/*
 * Order scheduling reply whose data holds a nullable list of available days.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.AvailableDay
import com.google.gson.annotations.SerializedName

class OrderSchedulingHoursResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("available_days")
        var available_days: List<AvailableDay>? = null
    }
}
