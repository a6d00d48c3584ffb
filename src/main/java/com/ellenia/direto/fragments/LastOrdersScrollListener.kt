/*
 * Paging trigger for the last-orders list: each downward scroll checks the view model and requests
 * the next page once the last row is visible.
 */
package com.ellenia.direto.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Loads the next page of orders when the list is scrolled to its end */
internal class LastOrdersScrollListener(
    private val fragment: LastOrdersFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward or zero scrolls never load.
        if (dy <= 0) return

        val viewModel = fragment.viewModel
        if (viewModel.isLoading || viewModel.allLoaded) return

        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // Example: with 20 rows and last visible index 19, 19 >= 19, so the page goes up by one;
        // isLoading is set before the request, so later scroll events return early.
        if (lastVisible >= layoutManager.itemCount - 1) {
            viewModel.isLoading = true
            viewModel.page++
            viewModel.requestLastOrders()
        }
    }
}
