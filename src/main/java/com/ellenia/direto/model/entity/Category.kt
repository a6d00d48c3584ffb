/*
 * Menu category parsed from JSON and parcelled by Parcelize, which toItemRows flattens into a
 * header row and item rows for the menu list.
 */
package com.ellenia.direto.model.entity

import android.os.Parcelable
import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.ItemRowBase
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("description")
        var description: String = "",
        @SerializedName("items")
        var items: List<Item>? = null
) : Parcelable {

    // The category header row followed by a row for each of its items
    fun toItemRows(): List<ItemRowBase> {
        // The header id is shifted negative past the offset, so category 12 gets -1,000,012 and
        // never collides with a positive item id. A null category id gives -1,000,000, and a null
        // item id becomes 0.
        val rows = mutableListOf<ItemRowBase>(ItemRow(ItemRow.TYPE_CATEGORY, -(id ?: 0L) - ItemRow.CATEGORY_ID_OFFSET, category = this))
        items?.forEach { item ->
            rows.add(ItemRow(ItemRow.TYPE_ITEM, item.id ?: 0L, item = item, category = this))
        }
        return rows
    }
}
