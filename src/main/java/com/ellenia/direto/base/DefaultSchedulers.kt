/*
 * Central RxJava 1 scheduler choices: blocking work goes to the io pool and results are delivered
 * on the Android main thread. The transformers are applied with compose(); the aliases all return
 * get(), and singleTransformer differs only by keeping the first item.
 */
package com.ellenia.direto.base

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object DefaultSchedulers {

    /**
     * Schedulers.io() is an unbounded, reusable thread pool meant for blocking work; io() returns
     * this same scheduler.
     */
    @JvmStatic
    fun background(): Scheduler = Schedulers.io()

    @JvmStatic
    fun io(): Scheduler = background()

    @JvmStatic
    fun main(): Scheduler = AndroidSchedulers.mainThread()

    // Work on the io scheduler, results on the main thread
    @JvmStatic
    fun <T> get(): Observable.Transformer<T, T> = Observable.Transformer { observable ->
        observable.subscribeOn(background()).observeOn(main())
    }

    /**
     * applySchedulers, transformer, getTransformer and ioToMain all return get(), so changing get
     * changes every one of them.
     */
    @JvmStatic
    fun <T> applySchedulers(): Observable.Transformer<T, T> = get()

    @JvmStatic
    fun <T> transformer(): Observable.Transformer<T, T> = get()

    @JvmStatic
    fun <T> getTransformer(): Observable.Transformer<T, T> = get()

    @JvmStatic
    fun <T> ioToMain(): Observable.Transformer<T, T> = get()

    // For calls that answer with a single value
    @JvmStatic
    fun <T> singleTransformer(): Observable.Transformer<T, T> = Observable.Transformer { observable ->
        observable.take(1).subscribeOn(background()).observeOn(main())
    }
}
