/*
 * Key and value text pair from the server; Keys lists the key strings for the menu and three order
 * statuses.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

data class Text(
        @SerializedName("key")
        var key: String = "",
        @SerializedName("value")
        var value: String? = null
) {

    enum class Keys(val key: String) {
        Menu("menu"),
        InTransit("order_status_in_transit"),
        IsBeingPrepared("order_status_approved"),
        WaitingApproval("order_status_waiting")
    }
}
