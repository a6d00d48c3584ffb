/*
 * Shows past orders in a scrolling list and keeps that list in step with LastOrdersViewModel.
 * initViews subscribes to four LiveData streams. A new order list rebuilds the adapter's rows,
 * paged id indices remove rows, new item positions refresh rows, and a true schedule result
 * switches the parent store screen to its cart. onViewCreated attaches the adapter and a scroll
 * listener to the recycler view and styles the header. The companion helpers take the fragment as
 * a parameter and act only on its adapter.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.LastOrdersAdapter
import com.ellenia.direto.databinding.LastOrdersFragmentBinding
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.viewmodel.LastOrderDividerViewModel
import com.ellenia.direto.holders.viewmodel.LastOrderInfoViewModel
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.LastOrdersViewModel
import com.ellenia.direto.viewmodel.data.LastOrdersData
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.last_orders_fragment.*

class LastOrdersFragment : BaseFragment<LastOrdersViewModel, LastOrdersFragmentBinding>() {

    override fun getViewModelClass() = LastOrdersViewModel::class.java
    override fun getLayoutId() = R.layout.last_orders_fragment

    // Built on first use, so it must not be touched before viewModel is ready; this one instance
    // backs both the recycler view and the companion helpers.
    private val adapter by lazy {
        LastOrdersAdapter(viewModel)
    }

    override fun initViews() {
        binding.setViewModel(viewModel)

        viewModel.lastOrders.observe(this, Observer {
            updateAdapter(this, it)
        })
        viewModel.pagedOrderIds.observe(this, Observer {
            removeItems(this, it)
        })
        viewModel.newItemPositions.observe(this, Observer {
            updateItems(this, it)
        })
        viewModel.scheduleResult.observe(this, Observer {
            // Only a true result acts, and the parent fragment must then be a StoreParentFragment
            // or the cast throws.
            if (it) (parentFragment as StoreParentFragment).selectCart()
        })
    }

    companion object {

        private fun updateAdapter(lastOrdersFragment: LastOrdersFragment,
                                  oldList: List<LastOrdersData>) = with(lastOrdersFragment.adapter) {
            // Dividers and order infos become their row view models; any other subtype maps to a
            // null entry, so the list keeps one slot per input item.
            ordersList = oldList.map {
                when (it) {
                    is LastOrdersData.Divider -> LastOrderDividerViewModel(it)
                    is LastOrdersData.OrderInfo ->
                        LastOrderInfoViewModel(it, viewModel)
                    else -> null
                }
            }.toMutableList()
            // storeList keeps the raw data, and its size bounds the indices that removeItems and
            // updateItems accept.
            storeList = oldList
        }

        private fun removeItems(lastOrdersFragment: LastOrdersFragment,
                                indexList: List<Number>?) = if (!indexList.isNullOrEmpty()) {
            indexList.forEach {
                // Indices at or past the end of storeList are skipped; with three stored orders,
                // an index of 3 does nothing.
                if (it.toInt() < lastOrdersFragment.adapter.storeList.size) {
                    lastOrdersFragment.adapter.removeItem(it.toInt())
                }
            }
        } else {}


        private fun updateItems(lastOrdersFragment: LastOrdersFragment,
                                indexList: List<Number>?) = if (indexList.isNullOrEmpty()) {
            lastOrdersFragment.adapter.updateAll()
        } else {
            indexList.forEach {
                if (it.toInt() < lastOrdersFragment.adapter.storeList.size) {
                    lastOrdersFragment.adapter.updateItem(it.toInt())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        lastOrdersRecyclerView.layoutManager = layoutManager
        lastOrdersRecyclerView.adapter = adapter
        lastOrdersRecyclerView.addOnScrollListener(LastOrdersScrollListener(this, layoutManager))
        // header configuration
        toolbar.setBackgroundColor(AppSettings.default.color)
        val headerIcon = context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_bell)
        } ?: return
        iconImageView.setImageDrawable(DrawableHelper.tint(headerIcon))
        menuButton.applyColor(AppSettings.default.color)
        menuButton.setOnClickListener(EmptyViewClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
