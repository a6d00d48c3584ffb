/*
 * Shows an order's details: it hands OrderViewModel and the order layout to the base fragment,
 * subscribes three view model streams that all feed one OrderAdapter, and in onViewCreated
 * attaches that adapter to the list and tints the buttons, toolbar and status bar with
 * AppSettings.default.color. The host activity must be an AppCompatActivity, because the toolbar
 * setup casts to it.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.R
import com.ellenia.direto.adapters.OrderAdapter
import com.ellenia.direto.databinding.OrderFragmentBinding
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.OrderViewModel

/**
 * [BaseFragment] for the orders screen
 */
open class OrderFragment : BaseFragment<OrderViewModel, OrderFragmentBinding>() {

    override fun getViewModelClass(): Class<OrderViewModel> {
        return OrderViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.order_fragment
    }

    override fun initViews() {
        viewModel.orderData.observe(this, Observer { items ->
            if (items != null && items.isNotEmpty()) {
                // A null or empty list is skipped, so the adapter keeps whatever items it already
                // shows instead of being cleared.
                adapter.items = items
            }
        })

        // Every value, null included, reaches the adapter first; a null then removes this
        // fragment's observers, so later loyalty values are never shown.
        viewModel.loyaltyInfoLiveData.observe(this, Observer { info ->
            adapter.updatePromotions(info)
            // Nothing left to show, stop listening
            if (info == null) viewModel.loyaltyInfoLiveData.removeObservers(this)
        })

        viewModel.contactChannelsLiveData.observe(this, Observer { channels ->
            adapter.updateContactChannels(channels)

            // A null or empty channel list is still passed to the adapter before listening stops.
            if (channels.isNullOrEmpty()) viewModel.contactChannelsLiveData.removeObservers(this)
        })

        binding.vm = viewModel
    }

    /**
     * Lazy creation lets initViews and onViewCreated touch the adapter in either order while
     * sharing the same instance.
     */
    private val adapter by lazy {
        OrderAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons and the toolbar take the same app colour, so they stay consistent with the
        // status bar.
        requireView().findViewById<Button>(R.id.back).applyColor(AppSettings.default.color)
        requireView().findViewById<Button>(R.id.repeatOrder).applyColor(AppSettings.default.color)

        requireView().findViewById<RecyclerView>(R.id.orderRecyclerView).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set before the adapter so the list can be laid out as soon as it
        // has items.
        requireView().findViewById<RecyclerView>(R.id.orderRecyclerView).adapter = adapter

        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(AppSettings.default.color)
        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
