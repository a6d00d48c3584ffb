package com.ellenia.direto.repositories

import androidx.lifecycle.LiveData
import com.ellenia.direto.model.entity.Invoice

/** The invoice request (CPF/CNPJ on the invoice) the user chose, kept for the next orders */
class InvoiceRepository {

    fun invoice(): LiveData<Invoice> = Records.observe(Records.INVOICE, INVOICE_KEY, Invoice::class.java)

    fun insertOrUpdate(invoice: Invoice) {
        Records.save(Records.INVOICE, INVOICE_KEY, 0L, invoice)
    }

    companion object {
        private const val INVOICE_KEY = "invoice"
    }
}
