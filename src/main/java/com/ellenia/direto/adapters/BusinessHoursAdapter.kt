/*
 * Renders one row per BusinessHour with the weekday and up to two shifts. Active days get the
 * default background colour and other days get none. A shift whose start equals its end shows the
 * full-time string; otherwise start and end fill the shift format string. The second shift is
 * handled only when hasSecondShift is non-null.
 */
package com.ellenia.direto.adapters

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ellenia.direto.holders.BusinessHourViewHolder
import com.ellenia.direto.model.BusinessHour
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.kandoSushi.R

class BusinessHoursAdapter(private val hours: List<BusinessHour>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.business_hour_item, parent, false)
        return BusinessHourViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as BusinessHourViewHolder

        val hour = hours[i]
        val context = holder.itemView.context
        // active is force-unwrapped, so a null value throws here.
        if (hour.active!!) {
            // The background is either set or cleared on every bind, so a recycled holder never
            // keeps the previous row's background.
            holder.itemView.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.color.default_background_color))
        } else {
            holder.itemView.setBackgroundDrawable(null)
        }

        val weekday = holder.itemView.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.weekday)
        weekday.text = hour.dayName
        val firstShift = holder.itemView.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.firstShift)
        // Equal start and end means open all day rather than a zero-length shift.
        if (hour.shifts[0].start == hour.shifts[0].end) {
            firstShift.text = context.getString(R.string.business_hour_full_time)
        } else {
            firstShift.text = context.getString(R.string.business_hour_shift, hour.shifts[0].start, hour.shifts[0].end)
        }

        val hasSecondShift = hour.hasSecondShift
        // On null the method returns before the second-shift view is looked up, so that view's
        // text stays as it was.
        if (hasSecondShift == null) {
            return
        }

        val secondShift = holder.itemView.findViewById<DeliveryTextView>(com.ellenia.direto.R.id.secondShift)
        // False blanks the second shift and returns before shifts[1] is read, so a day with one
        // shift needs only one entry in shifts.
        if (!hasSecondShift) {
            secondShift.text = ""
            return
        }

        // This point is reached only when hasSecondShift is true, so shifts must hold at least two
        // entries.
        if (hour.shifts[1].start == hour.shifts[1].end) {
            secondShift.text = context.getString(R.string.business_hour_full_time)
        } else {
            secondShift.text = context.getString(R.string.business_hour_shift, hour.shifts[1].start, hour.shifts[1].end)
        }
    }

    override fun getItemCount(): Int {
        return hours.size
    }
}
