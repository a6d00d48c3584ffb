package com.ellenia.direto.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// Keeps the first loaded (non-null) value of the source and stops following it afterwards
class CachedLiveData<T>(private val source: LiveData<T>) : MediatorLiveData<T>() {

    init {
        addSource(source, Observer { value ->
            setValue(value)
            if (value != null) {
                removeSource(source)
            }
        })
    }
}
