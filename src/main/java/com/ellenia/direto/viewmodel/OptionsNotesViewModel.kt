package com.ellenia.direto.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ellenia.direto.viewmodel.data.OptionsData

// The notes of the item; what is typed goes to the item's options
class OptionsNotesViewModel(notesData: OptionsData.Notes, val optionsViewModel: OptionsViewModel) : BaseViewModel() {

    @JvmField
    val notes: MutableLiveData<String> = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            optionsViewModel.onNotesChanged(value)
        }
    }

    init {
        notes.value = notesData.notes ?: ""
    }
}
