/*
 * Invoice request from JSON: a numeric request type and the document to issue it to, both also
 * exposed under the shorter names type and document.
 */
package com.ellenia.direto.model.entity

import com.google.gson.annotations.SerializedName

data class Invoice(
        @SerializedName("invoice_request")
        var invoiceRequest: Int = 0,
        @SerializedName("invoice_document")
        var invoiceDocument: String? = null
) {

    val type: Int get() = invoiceRequest

    val document: String? get() = invoiceDocument
}
