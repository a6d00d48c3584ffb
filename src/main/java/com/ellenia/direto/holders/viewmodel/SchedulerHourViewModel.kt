/*
 * One selectable hour of the scheduler. It keeps its ScheduleHour and the parent
 * SchedulerViewModel public and copies the time text and selection into LiveData.
 */
package com.ellenia.direto.holders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.direto.viewmodel.SchedulerViewModel

class SchedulerHourViewModel(
        val scheduleHour: ScheduleHour,
        val schedulerViewModel: SchedulerViewModel
) : BaseViewModel() {

    val hourText = MutableLiveData<String>()
    val isSelected = MutableLiveData<Boolean>()

    init {
        hourText.value = scheduleHour.time
        isSelected.value = scheduleHour.isSelected
    }
}
