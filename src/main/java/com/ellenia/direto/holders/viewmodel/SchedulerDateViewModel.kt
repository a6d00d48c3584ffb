/*
 * Builds the label for one selectable day in a scheduler list, read once from the ScheduleDate. It
 * shows the day number with the month name, a subtitle of either the today label or the weekday
 * name, and the selection flag.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.kandoSushi.R

class SchedulerDateViewModel(
        val scheduleDate: ScheduleDate,
        val schedulerViewModel: SchedulerViewModel
) : BaseViewModel() {

    val dayText = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val isSelected = MutableLiveData<Boolean>()

    init {

        scheduleDate.availableDay.let { day ->
            dayText.value = "${day.day} ${DateHelper.getMonthName(day.month)}"
            // The today label replaces the weekday name rather than being added to it.
            subtitle.value = if (day.isToday) {
                getApp().resources.getString(R.string.today)
            } else {
                DateHelper.getWeekdayName(day.weekday)
            }
        }

        isSelected.value = scheduleDate.isSelected
    }
}
