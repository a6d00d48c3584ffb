/*
 * An Rx subscriber that ignores values and completion and only logs errors through Timber. All
 * three callbacks are final, so subclasses cannot replace them.
 */
package com.ellenia.direto.utils;

import rx.Subscriber;

import timber.log.Timber;

public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public final void onCompleted() { }

    @Override
    public final void onError(Throwable e) {
        Timber.e(e, "Error on OnNextSubscriber");
    }

    @Override
    public final void onNext(T t) { }
}
