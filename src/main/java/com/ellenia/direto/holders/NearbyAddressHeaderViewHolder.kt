package com.ellenia.direto.holders

import android.view.View

// The title above the nearby addresses; its text comes with the layout
class NearbyAddressHeaderViewHolder(itemView: View) : BaseViewHolder<Any>(itemView)
