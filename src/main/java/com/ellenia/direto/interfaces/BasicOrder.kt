/*
 * Orders keep the raw status string, and statusType and status both map it to StatusType.
 */
package com.ellenia.direto.interfaces

interface BasicOrder {

    var status: String?

    fun statusType(): StatusType = StatusType.from(status)

    fun status(): StatusType = statusType()

    enum class StatusType(val value: String) {
        Waiting("waiting"),
        Scheduled("scheduled"),
        Hidden("hidden"),
        Warning("warning"),
        Approved("approved"),
        InTransit("in_transit"),
        Done("done"),
        Rejected("rejected"),
        Canceled("canceled"),
        Unknown("");

        companion object {
            @JvmStatic
            fun from(value: String?): StatusType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: Unknown
        }
    }
}
