/*
 * Pages the store list on forward scrolling: after each downward move it checks how near the end
 * the last visible row is. With 20 rows and a threshold of 5, a row index of 15 or more asks the
 * fragment's view model for the next brand info at the current location.
 */
package com.ellenia.direto.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Loads the next page of stores when the list nears its end
class BrandScrollListener(
    private val fragment: BrandFragment,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // An upward scroll or a purely horizontal one (dy at most 0) never loads.
        if (dy <= 0) return
        val viewModel = fragment.viewModel
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val total = layoutManager.itemCount
        // An empty list never triggers a load, and no load starts while the location is still
        // pending.
        if (!viewModel.locationPending && total > 0 && lastVisible >= total - VISIBLE_THRESHOLD) {
            viewModel.loadBrandInfo(viewModel.location)
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
