package com.ellenia.direto.adapters

import androidx.recyclerview.widget.RecyclerView

// An adapter whose item notifications wait until its RecyclerView is not laying out
abstract class DeliveryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun getRecyclerView(): RecyclerView?

    // Rows are identified by getItemId
    fun initialize() {
        setHasStableIds(true)
    }

    // The name the profile adapter gives postUpdate
    fun notifyItem(update: () -> Unit) = postUpdate(update)

    fun postUpdate(update: () -> Unit) {
        val recyclerView = getRecyclerView()
        if (recyclerView != null && recyclerView.isComputingLayout) {
            recyclerView.post { update() }
        } else {
            update()
        }
    }
}
