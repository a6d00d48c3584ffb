/*
 * Carries the item error dialog's data in two steps: the parcelable input the dialog is opened
 * with, and the finished texts and action it shows.
 */
package com.ellenia.direto.viewmodel.data

import android.os.Parcelable
import com.ellenia.direto.viewmodel.ItemErrorDialogViewModel
import kotlinx.android.parcel.Parcelize

/**
 * Every field of ViewModel has a default, so ViewModel() alone gives no action, a closed store and
 * no takeout or scheduling. The texts of View are CharSequence, so they may carry styling.
 */
sealed class ItemErrorData {

    // What the error dialog is opened with
    @Parcelize
    data class ViewModel(
            val actionType: ItemErrorDialogViewModel.ActionType = ItemErrorDialogViewModel.ActionType.None,
            val storeIsOpen: Boolean = false,
            val nextBusinessHour: String? = null,
            val storeAddress: String? = null,
            val canSchedule: Boolean = false,
            val hasTakeout: Boolean = false,
            val description: String? = null
    ) : ItemErrorData(), Parcelable

    // What the error dialog shows
    class View(
            val title: CharSequence,
            val description: CharSequence,
            val availability: CharSequence,
            val actionButton: CharSequence,
            val secondaryAction: CharSequence,
            val cancel: CharSequence,
            val action: ItemErrorDialogViewModel.ActionType
    ) : ItemErrorData()
}
