/*
 * Shows the about-us sections in a RecyclerView, driven by the view model's items LiveData. The
 * view setup wires the layout manager, adapter and toolbar, while initViews binds the view model
 * and subscribes to items. Each emission is mapped to one row view model per section type and
 * pushed to the adapter with change notifications.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellenia.direto.adapters.AboutUsPageAdapter
import com.ellenia.direto.databinding.AboutUsPageFragmentBinding
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.viewmodel.AboutUsAddressViewModel
import com.ellenia.direto.viewmodel.AboutUsPageViewModel
import com.ellenia.direto.viewmodel.AboutUsSocialMediaViewModel
import com.ellenia.direto.viewmodel.AboutUsTermsOfUseViewModel
import com.ellenia.direto.viewmodel.AboutUsViewModel
import com.ellenia.direto.viewmodel.data.AboutUsPageData
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.about_us_page_fragment.*

class AboutUsPageFragment : BaseFragment<AboutUsPageViewModel, AboutUsPageFragmentBinding>() {

    override fun getViewModelClass() = AboutUsPageViewModel::class.java

    override fun getLayoutId() = R.layout.about_us_page_fragment

    // Kept for the fragment's lifetime, so its lists survive a recreated view.
    private val adapter by lazy {
        AboutUsPageAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarColor.setStatusBarColor(activity, AppSettings.default.color, true)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        setupToolbar(toolbar)
    }

    override fun initViews() {
        binding.viewModel = viewModel

        viewModel.items.observe(this, Observer { updateItems(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // viewModels is rebuilt in the same order as items, with null for any section type not matched
    // below.
    private fun updateItems(items: List<AboutUsPageData>){
        // Read before the lists are replaced, because the notifications below need the old count.
        val oldSize = adapter.items.size

        adapter.apply {
            viewModels = items.map { cell ->
                when (cell) {
                    is AboutUsPageData.AboutUs -> {
                        AboutUsViewModel(cell)
                    }
                    is AboutUsPageData.Address -> {
                        AboutUsAddressViewModel(cell)
                    }
                    is AboutUsPageData.SocialMedia -> {
                        AboutUsSocialMediaViewModel(cell)
                    }
                    is AboutUsPageData.TermsOfUse -> {
                        AboutUsTermsOfUseViewModel(cell)
                    }
                    else -> null
                }
            }
            this.items = items
        }

        // An empty adapter gets a full refresh; otherwise all old rows are reported removed and
        // the new ones inserted, e.g. 3 old and 4 new give remove(0, 3) then insert(0, 4).
        if (oldSize == 0) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemRangeRemoved(0, oldSize)
            adapter.notifyItemRangeInserted(0, items.size)
        }
    }

}
