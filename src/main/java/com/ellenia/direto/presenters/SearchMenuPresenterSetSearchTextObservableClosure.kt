package com.ellenia.direto.presenters

import rx.Notification
import rx.functions.Action1

// Each keystroke shows the loading row until the debounced search runs
class SearchMenuPresenterSetSearchTextObservableClosure(private val presenter: SearchMenuPresenter) : Action1<Notification<in CharSequence>> {
    override fun call(notification: Notification<in CharSequence>) {
        if (notification.isOnNext) {
            presenter.withView { fragment -> fragment.showLoadingRow() }
        }
    }
}
