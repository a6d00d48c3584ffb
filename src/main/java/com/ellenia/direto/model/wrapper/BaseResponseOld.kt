/*
 * Base of the wrapper replies: the status, message and code fields as Gson reads them. statusType
 * maps status ignoring case, and a null or unknown status counts as Error, so only "success" in
 * any case yields Success.
 */
package com.ellenia.direto.model.wrapper

import com.google.gson.annotations.SerializedName

open class BaseResponseOld {

    @SerializedName("status")
    var status: String? = null

    @SerializedName("message")
    var message: String = ""

    @SerializedName("code")
    var code: String? = null

    val statusType: Status
        get() = Status.from(status)

    enum class Status(val rawValue: String) {
        Success("success"),
        Fail("fail"),
        Error("error");

        companion object {
            @JvmStatic
            fun from(rawValue: String?): Status = values().firstOrNull { it.rawValue.equals(rawValue, ignoreCase = true) } ?: Error
        }
    }
}
