/*
 * Sorts orders newest first by date; an order whose dateCalendar is null counts as time 0 and
 * sorts last.
 */
package com.ellenia.direto.viewmodel

import com.ellenia.direto.model.entity.Order

/** Newest orders first */
internal class LastOrdersViewModelMapOrdersToLastOrdersDataInlinedSortedByDescendingClosure : Comparator<Order> {

    override fun compare(first: Order, second: Order): Int {
        val firstTime = first.dateCalendar()?.timeInMillis ?: 0L
        val secondTime = second.dateCalendar()?.timeInMillis ?: 0L
        return secondTime.compareTo(firstTime)
    }
}
