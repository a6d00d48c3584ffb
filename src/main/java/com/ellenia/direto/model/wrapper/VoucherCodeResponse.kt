/*
 * Voucher code reply whose data holds one nullable Voucher.
 */
package com.ellenia.direto.model.wrapper

import com.ellenia.direto.model.entity.Voucher
import com.google.gson.annotations.SerializedName

class VoucherCodeResponse : BaseResponseOld() {

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("voucher")
        var voucher: Voucher? = null
    }
}
