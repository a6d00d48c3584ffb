package com.ellenia.direto.model

// A row of the menu lists: its view type and a stable id for the adapter
open class ItemRowBase(private val viewType: Int?, private val id: Long?) {

    fun viewType(): Int? = viewType

    fun itemId(): Long? = id
}
