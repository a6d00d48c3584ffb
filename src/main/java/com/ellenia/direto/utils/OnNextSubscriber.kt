package com.ellenia.direto.utils

import rx.Subscriber
import timber.log.Timber

// A subscriber that only has to handle onNext: completion is ignored and errors are logged
abstract class OnNextSubscriber<T> : Subscriber<T>() {

    override fun onCompleted() {}

    /**
     * Errors are only logged. Subclasses see no failure unless they override onError.
     */
    override fun onError(e: Throwable?) {
        Timber.e(e, "Error on OnNextSubscriber")
    }
}
