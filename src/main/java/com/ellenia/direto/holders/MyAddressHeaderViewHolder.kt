package com.ellenia.direto.holders

import android.view.View

// The title above the saved addresses; its text comes with the layout
class MyAddressHeaderViewHolder(itemView: View) : BaseViewHolder<Any>(itemView)
