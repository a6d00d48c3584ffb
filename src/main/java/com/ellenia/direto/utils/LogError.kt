package com.ellenia.direto.utils

import rx.functions.Action1
import timber.log.Timber

// Logs the error of a stream (for doOnError)
class LogError private constructor() : Action1<Throwable> {

    companion object {
        @JvmStatic
        fun create(): LogError = LogError()
    }

    override fun call(error: Throwable?) {
        Timber.e(error, "Error in stream")
    }
}
