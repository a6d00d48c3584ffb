package com.ellenia.direto.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// A day of the business hours dialog, bound by BusinessHoursAdapter
class BusinessHourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
