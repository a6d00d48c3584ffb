package com.ellenia.direto.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// Observes for as long as the live data lives (for holders and view models, which have no lifecycle)
fun <T> LiveData<T>.observeValue(observer: Observer<T>) {
    observeForever(observer)
}

// Hands the first value to the observer, then stops observing
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, observer: Observer<T>) {
    liveData.observe(this, observer)
}

// Runs the block that shows the loading state, then hands the live data on
fun <L : LiveData<*>> L.onLoading(block: () -> Unit): L {
    block()
    return this
}
