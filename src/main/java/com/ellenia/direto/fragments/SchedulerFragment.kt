/*
 * Shows a scheduling screen with two horizontal lists, one of dates and one of hours, both fed by
 * SchedulerViewModel. initViews subscribes to the view model's days, hours and selectedSchedule
 * LiveData and passes each update to a companion extension that refills or reselects the matching
 * adapter. onViewCreated attaches both RecyclerViews to those adapters and tints the icon, toolbar
 * and status bar with AppSettings.default.color. The adapters are built lazily, so whichever path
 * touches one first, an observer or onViewCreated, creates it, and both paths then use the same
 * instance.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.SchedulerAdapter
import com.ellenia.direto.databinding.SchedulerFragmentBinding
import com.ellenia.direto.model.ScheduleBase
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.SchedulerViewModel
import com.ellenia.kandoSushi.R
import kotlin.Lazy
import kotlinx.android.synthetic.main.scheduler_fragment.*

class SchedulerFragment : BaseFragment<SchedulerViewModel, SchedulerFragmentBinding>() {

    override fun getViewModelClass(): Class<SchedulerViewModel> = SchedulerViewModel::class.java
    override fun getLayoutId(): Int = R.layout.scheduler_fragment

    // Created on first read of adapterHour; both adapters take the same viewModel, so one view
    // model serves the date list and the hour list.
    private val hourAdapterLazy: Lazy<SchedulerAdapter> = lazy {
        SchedulerAdapter(viewModel)
    }
    private val dateAdapterLazy: Lazy<SchedulerAdapter> = lazy {
        SchedulerAdapter(viewModel)
    }

    override fun initViews() {
        // A null list is replaced by an empty one, so setDateItems always receives a non-null
        // list.
        viewModel.days.observe(this, Observer {
            setDateItems(it ?: arrayListOf())
        })

        viewModel.hours.observe(this, Observer {
            setHourItems(it ?: arrayListOf())
        })

        viewModel.selectedSchedule.observe(this, Observer {
            applySelection(it)
        })

        // Makes the view model available to the layout's data-binding expressions.
        binding.viewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lists scroll horizontally in normal, non-reversed order.
        schedule_date_recyclerview.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        schedule_hour_recyclerview.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        schedule_date_recyclerview.adapter = adapterDate
        schedule_hour_recyclerview.adapter = adapterHour

        schedule_icon.setColorFilter(
            AppSettings.default.color
        )

        (activity as AppCompatActivity).setSupportActionBar(schedulerToolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow goes to the activity's back handling; the casts above require the
        // host activity to be an AppCompatActivity, or they throw ClassCastException.
        schedulerToolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        schedulerToolbar.setBackgroundColor(
            AppSettings.default.color
        )
        // Uses the same color as the toolbar and icon, so the status bar matches them.
        StatusBarColor.setStatusBarColor(
            activity,
            AppSettings.default.color, true
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val adapterHour: SchedulerAdapter
        get() = hourAdapterLazy.value

    private val adapterDate: SchedulerAdapter
        get() = dateAdapterLazy.value

    companion object {
        /**
         * Replaces the date items and then redraws the whole list; as a private extension inside
         * the class it can reach the private adapter getters.
         */
        private fun SchedulerFragment.setDateItems(scheduleList: List<ScheduleBase>) {
            adapterDate.setItems(scheduleList)
            adapterDate.notifyDataSetChanged()
        }

        private fun SchedulerFragment.setHourItems(scheduleList: List<ScheduleBase>) {
            adapterHour.setItems(scheduleList)
            adapterHour.notifyDataSetChanged()
        }

        // Selects the given position in the date or hour list; without a position only the mode is applied.
        private fun SchedulerFragment.applySelection(selectedSchedule: SchedulerViewModel.SelectedSchedule?) {
            // This is null when either the selection or its index is null; a null selection then
            // skips both let blocks below and changes nothing.
            val selectedPos = selectedSchedule?.indexSelected

            // With no index, select gets only the mode flag, which is true on the date adapter and
            // false on the hour adapter.
            if (selectedPos == null) {
                selectedSchedule?.let {
                    if (selectedSchedule.selectDate) adapterDate.select(selectedSchedule.selectDate)
                    else adapterHour.select(selectedSchedule.selectDate)
                }
                return
            }

            // With an index, selectDate picks the target adapter; for example, selectDate=true
            // with index 3 selects position 3 in the date list.
            selectedSchedule?.let {
                if (selectedSchedule.selectDate) adapterDate.select(
                        selectedPos,
                        selectedSchedule.selectDate
                    )
                else adapterHour.select(selectedPos, selectedSchedule.selectDate)
            }
        }
    }
}
