/*
 * User account read by Gson and parcelled by @Parcelize, with every field nullable.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class User(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("identifier")
        var identifier: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("last_name")
        var lastName: String? = null,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("phone")
        var phone: String? = null,
        @SerializedName("document")
        var document: String? = null,
        @SerializedName("birthday")
        var birthday: String? = null
) : Parcelable {

    /**
     * Joins name and last name with a space and drops null or blank parts, so a missing last name
     * gives just the name and two missing parts give an empty string.
     */
    fun fullName(): String = listOf(name, lastName).filterNot { it.isNullOrBlank() }.joinToString(" ")
}
