/*
 * Store identity contract: implementers supply the id, the encoded name and two settings getters,
 * and by default every other property is derived from these.
 */
package com.ellenia.direto.model.entity

interface BasicStoreInterface {

    var storeId: Long

    var encodedName: String?

    fun getSettingsCode(): String?

    fun getSettingsFlag(): Boolean?

    val id: Long get() = storeId

    val encoded: String? get() = encodedName

    val color: String? get() = getSettingsCode()

    val ageRestricted: Boolean? get() = getSettingsFlag()
}
