/*
 * Error handler for loading the shared cart: it turns the loading indicator off first, then gives
 * the throwable to the error closure.
 */
package com.ellenia.direto.presenters

import rx.functions.Action1

/** The shared cart could not be loaded */
internal class ReviewOrderPresenterLoadDropOffClosure4(internal val presenter: ReviewOrderPresenter) : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        presenter.withView { it.showLoading(false) }
        presenter.withView(ReviewOrderPresenterLoadDropOffClosure4x1(this, throwable))
    }
}
