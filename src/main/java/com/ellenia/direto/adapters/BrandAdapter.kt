/*
 * Lists a brand's stores: a header cell, then one cell per store, taken from items. Each bind
 * wraps the cell in a new row view model that also holds the one shared BrandViewModel, so taps in
 * any row reach the same screen model. Assigning items does not notify, so the caller must.
 */
package com.ellenia.direto.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.StoreViewHolder
import com.ellenia.direto.holders.UseMyAddressViewHolder
import com.ellenia.direto.holders.viewmodel.StoreViewModel
import com.ellenia.direto.holders.viewmodel.UseMyAddressViewModel
import com.ellenia.direto.viewmodel.BrandViewModel
import com.ellenia.direto.viewmodel.data.BrandCellData

// The brand's stores: the header (address and brand) and a cell per store
class BrandAdapter(private val viewModel: BrandViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<BrandCellData> = emptyList()

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is BrandCellData.Header -> TYPE_HEADER
            is BrandCellData.StoreCell -> TYPE_STORE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The header row reuses the use-my-address holder; every other type gets a store
            // holder.
            TYPE_HEADER -> UseMyAddressViewHolder.inflate(parent)
            else -> StoreViewHolder.inflate(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A new model is made on every bind, so any state kept on a row model lasts only until
        // that position is bound again.
        val model = when (val cell = items[position]) {
            is BrandCellData.Header -> UseMyAddressViewModel(cell, viewModel)
            is BrandCellData.StoreCell -> StoreViewModel(cell, viewModel)
        }
        (holder as BaseViewHolder<Any>).bind(model)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_STORE = 1
    }
}
