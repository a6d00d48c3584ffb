/*
 * Drives a day-and-hour picker for a scheduled cart. onActivityCreated restores the store and any
 * saved timestamp, then hands a one-time cart observation to
 * SchedulerViewModelRequestSchedulingHoursClosure, whose response handlers call back into
 * resetConfirmButton, onSchedulesLoaded, showError and showSchedules. The chosen day and hour are
 * held as Selected values over availableDays and availableHours; updateSelection turns them into
 * list indexes posted on selectedSchedule. Picking a day sets currentDate and reloads the hours,
 * and picking an hour then writes currentDate plus that hour into scheduleDate. selectDay does
 * nothing until setDays has stored the day list.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.isValidTimestamp
import com.ellenia.direto.extensions.observeOnce
import com.ellenia.direto.extensions.formatCalendar
import com.ellenia.direto.model.AvailableDay
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.model.ScheduleDate
import com.ellenia.direto.model.ScheduleHour
import com.ellenia.direto.repositories.CartRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R

import java.util.Calendar

class SchedulerViewModel : BaseViewModel() {

    /**
     * Holds the picked date and time; only setTime changes it, so until an hour is picked it keeps
     * the time this object was created.
     */
    val scheduleDate = Calendar.getInstance()
    val days = MediatorLiveData<List<ScheduleBase>>()
    val hours = MediatorLiveData<List<ScheduleBase>>()
    val selectedSchedule = MediatorLiveData<SelectedSchedule>()
    val isLoading = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val hasError = MutableLiveData<Boolean>()
    val isDaysLoading = MutableLiveData<Boolean>()
    val isHoursEnabled = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val buttonColor = MutableLiveData<Int>()
    val buttonText = MutableLiveData<String>()
    val isConfirmEnabled = MutableLiveData<Boolean>()
    private var availableDays: List<AvailableDay>? = null
    private var selectedDay: Selected? = null
    private var availableHours: List<String>? = null
    private var selectedHour: Selected? = null
    private val cartRepository: CartRepository by lazy {
        CartRepository()
    }
    private val cartLiveData by lazy {
        cartRepository.findCartWithItems(AppSettings.default.storeId)
    }
    /**
     * The day the hours refer to; it is reset to now when a day is deselected.
     */
    private var currentDate = Calendar.getInstance()

    // Returns an empty schedule to the calling screen and closes it
    fun clearSchedule(view: View) {
        (view.findActivity() as? FragmentActivity)?.let {
            val intent = Intent()
            intent.putExtra("resultSchedule", "")
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        val savedStoreEncoded = savedInstanceState?.getString("store_encoded")
        // Without a bundle this is 0L; a calendar for preselection is rebuilt only when
        // isValidTimestamp accepts the value.
        val savedTimestamp = savedInstanceState?.getLong("schedule_timestamp") ?: 0L

        // A saved store wins over the current setting and is written back, so the settings match
        // the restored screen; with neither, loading stops at the next line.
        val finalStoreEncoded = savedStoreEncoded ?: AppSettings.default.storeEncoded
        AppSettings.default.storeEncoded = finalStoreEncoded
        val storeEncoded = AppSettings.default.storeEncoded ?: return

        var calendar: Calendar? = null

        if (savedTimestamp.isValidTimestamp()) {
            calendar = Calendar.getInstance()
            calendar.timeInMillis = savedTimestamp
        }

        cartLiveData.observeOnce(SchedulerViewModelRequestSchedulingHoursClosure(this, storeEncoded, calendar))
    }

    // Preselects the day and hour of an existing schedule when it is still available
    internal fun onSchedulesLoaded(items: List<AvailableDay>, calendar: Calendar?) {
        isDaysLoading.postValue(false)

        if (calendar != null) {
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val year = calendar.get(Calendar.YEAR)
            // Calendar months start at 0 while AvailableDay months start at 1, so March gives 2 +
            // 1 = 3.
            val month = calendar.get(Calendar.MONTH) + 1
            // The saved hour must equal an entry in the day's time list exactly, for example
            // "09:30".
            val hour = calendar.formatCalendar("HH:mm") ?: ""

            val availableDay = items.firstOrNull { item -> item.day == day && item.year == year && item.month == month }

            if (availableDay != null) {
                setDays(items, availableDay)

                // A matching day without times stops here, after the days are set but before the
                // button text is changed.
                val hours = availableDay.time ?: return
                val time = hours.firstOrNull { item -> item == hour }
                setHours(hours, time)

                buttonText.setValue(app.getString(R.string.update_schedule))
                return
            }
        }

        // Falls back to the first day; the response handler only calls this with a non-empty list.
        setDays(items, items[0])

        // availableDays now holds items, so these are the first day's hours, with no hour
        // preselected.
        availableDays?.get(0)?.time?.let { hours ->
            setHours(hours, null)

            buttonText.setValue(app.getString(R.string.confirm_schedule))
        }
    }

    /**
     * Picking a day loads its hours with none selected and keeps the previous day as oldSelected
     * so the view can unmark it; unpicking stores the day only as oldSelected, which makes
     * updateSelection disable the hours.
     */
    fun selectDay(selected: Boolean, item: AvailableDay) {
        val currentDay = this.selectedDay ?: return
        val days = availableDays ?: return
        if (selected) {
            item.time?.let { setHours(it, null) } ?: return
            currentDay.selected?.let {
                selectedDay = Selected(item, currentDay.selected, days)
            } ?: run {
                selectedDay = Selected(item, null, days)
            }

            updateSelection(selectedDay!!, true)
        } else {
            selectedDay = Selected(null, item, days)
            updateSelection(Selected(null, item, days), true)
        }

        // Any change of day leaves no hour picked, so confirmation is turned off.
        resetConfirmButton()
    }

    fun selectHour(selected: Boolean, item: String) {
        val time = availableHours ?: return

        // Only a picked hour allows confirmation, in the store colour.
        if (selected) {
            selectedHour?.selected?.let {
                selectedHour = Selected(item, selectedHour?.selected, time)
            } ?: run {
                selectedHour = Selected(item, null, time)
            }

            updateSelection(selectedHour!!, false)

            isConfirmEnabled.setValue(true)
            buttonColor.setValue(AppSettings.default.color)
        } else {
            selectedHour = Selected(null, item, time)
            updateSelection(Selected(null, item, time), false)

            resetConfirmButton()
        }
    }

    internal fun resetConfirmButton() {
        isConfirmEnabled.setValue(false)
        buttonColor.setValue(R.color.clearGray)
    }

    /**
     * selectedDay first gets the day with no previous value, so selectDay records the same day as
     * both new and old; updateSelection then finds one index for both.
     */
    private fun setDays(items: List<AvailableDay>, selectedDay: AvailableDay) {
        availableDays = items
        this.selectedDay = Selected(selectedDay, null, items)
        val newItems = items.map { availableDay ->
            ScheduleDate(availableDay, availableDay == selectedDay)
        }

        // selectDay also loads this day's hours with nothing picked; onSchedulesLoaded replaces
        // them afterwards when it preselects an hour.
        selectDay(true, selectedDay)
        days.postValue(newItems)
    }

    private fun setHours(items: List<String>, selectedHour: String?) {
        availableHours = items
        val newItems = items.map { time ->
            ScheduleHour(time, time == selectedHour)
        }

        // A non-empty hour is stored first so that selectHour keeps it as the previous selection
        // while picking it.
        if (!selectedHour.isNullOrEmpty()) {
            this.selectedHour = Selected(selectedHour, null, items)
            selectHour(true, selectedHour)
        }

        hours.postValue(newItems)
    }

    internal fun showError(message: String) {
        isLoading.postValue(false)
        isEmpty.postValue(false)
        hasError.postValue(true)

        errorMessage.postValue(message)
    }

    internal fun showSchedules() {
        isLoading.postValue(false)
        isEmpty.postValue(true)
        hasError.postValue(false)
    }

    /**
     * Finds the list positions of the new and old values by equality; with duplicates the last
     * match wins. If neither is found nothing is posted. A null index in the posted value stands
     * for a deselection.
     */
    private fun updateSelection(selected: Selected, isDay: Boolean) {
        val items = selected.availableList
        var indexSelected: Int? = null
        var indexOldSelected: Int? = null

        for ((index, value) in items.withIndex()) {
            if (value == selected.oldSelected) {
                indexOldSelected = index
            }

            if (value == selected.selected) {
                indexSelected = index
            }
        }

        if (indexSelected == null) {
            indexOldSelected ?: return

            // Only unpicking a day resets the date and disables hours; unpicking an hour just
            // posts the null index.
            if (isDay) {
                currentDate = Calendar.getInstance()
                disableHours()
            }
        } else {
            val selectedValue = selected.selected ?: return
            enableHours()

            if (isDay) {
                selectedValue as AvailableDay

                currentDate = Calendar.getInstance()
                // Converts the one-based month back to Calendar's zero-based month.
                currentDate.set(selectedValue.year, selectedValue.month - 1, selectedValue.day)
            } else {
                selectedValue as String
                val splittedTime = selectedValue.split(":")

                // A time without a colon, such as "930", splits into one part and returns without
                // posting a selection.
                if (splittedTime.size <= 1) {
                    return
                }

                // Each part is parsed with toInt, so a part like "3a" throws.
                setTime(splittedTime[0], splittedTime[1])
            }
        }

        selectedSchedule.postValue(SelectedSchedule(indexSelected, isDay))
    }

    private fun setTime(hour: String, minutes: String) {
        // Copies only the day from currentDate; seconds are set to 0 and milliseconds are left as
        // they were.
        scheduleDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH))
        scheduleDate.set(Calendar.HOUR_OF_DAY, hour.toInt())
        scheduleDate.set(Calendar.MINUTE, minutes.toInt())
        scheduleDate.set(Calendar.SECOND, 0)
    }

    private fun disableHours() {
        isHoursEnabled.postValue(false)
    }

    private fun enableHours() {
        isHoursEnabled.postValue(true)
    }

    /**
     * selected is null when an item is unpicked, and oldSelected is the value it replaces;
     * availableList is the list searched for both.
     */
    data class Selected(var selected: Any?, var oldSelected: Any?,
                        val availableList: List<Any>)

    /**
     * selectDate tells the view whether the index belongs to the day list or the hour list.
     */
    data class SelectedSchedule(var indexSelected: Int?, var selectDate: Boolean)

    companion object {
        // Closes the scheduler without changing the cart's schedule
        @JvmStatic
        fun back(view: View) {
            view.findActivity()?.onBackPressed()
        }
    }
}
