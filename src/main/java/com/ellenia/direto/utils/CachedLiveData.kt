package com.ellenia.direto.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// Follows the source and keeps its latest value for the observers that come later (the cart badge follows every change)
class CachedLiveData<T>(private val source: LiveData<T>) : MediatorLiveData<T>() {

    init {
        addSource(source, Observer { value -> setValue(value) })
    }
}
