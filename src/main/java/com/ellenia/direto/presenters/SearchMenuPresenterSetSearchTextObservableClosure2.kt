/*
 * Maps each search text to a String and posts the list filtering and the hiding of the loading row
 * to the Android main thread.
 */
package com.ellenia.direto.presenters

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

// The debounced query filters the menu rows, on the main thread
class SearchMenuPresenterSetSearchTextObservableClosure2(private val presenter: SearchMenuPresenter) : Func1<CharSequence, String> {
    override fun call(text: CharSequence): String {
        val query = text.toString()
        // The work is only scheduled here, so the returned query can reach downstream before the
        // list has been filtered.
        AndroidSchedulers.mainThread().createWorker().schedule {
            presenter.withView { fragment ->
                fragment.adapter?.filter(query)
                fragment.hideLoadingRow()
                fragment.onSearchQuery(query)
            }
        }
        return query
    }
}
