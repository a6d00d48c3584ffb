package com.ellenia.direto.presenters

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import rx.Observable
import rx.subscriptions.Subscriptions

/** Emits once when [lifecycle] is destroyed: requests made with it stop with their screen */
internal fun lifecycleEnd(lifecycle: Lifecycle): Observable<Unit> = Observable.create { subscriber ->
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        subscriber.onNext(Unit)
        subscriber.onCompleted()
        return@create
    }
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY && !subscriber.isUnsubscribed) {
            subscriber.onNext(Unit)
            subscriber.onCompleted()
        }
    }
    lifecycle.addObserver(observer)
    subscriber.add(Subscriptions.create { Handler(Looper.getMainLooper()).post { lifecycle.removeObserver(observer) } })
}
