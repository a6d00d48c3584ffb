package com.ellenia.direto.adapters

import com.ellenia.direto.model.ItemRowBase
import rx.Observable
import rx.functions.Func1

// Emits the rows of a category that has items; a category without items is left out
object CategoryToAdapterItemsFilter : Func1<List<ItemRowBase>, Observable<ItemRowBase>> {
    override fun call(rows: List<ItemRowBase>): Observable<ItemRowBase> {
        return if (rows.size > 1) Observable.from(rows) else Observable.empty()
    }
}
