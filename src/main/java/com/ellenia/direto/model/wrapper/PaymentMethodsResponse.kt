/*
 * Reply whose data holds a nullable list of payment methods under the JSON key payment_forms.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.PaymentMethod
import com.google.gson.annotations.SerializedName

class PaymentMethodsResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("payment_forms")
        var payment_forms: List<PaymentMethod>? = null
    }
}
