/*
 * Shows the menu search list, made of category titles, item rows and a loading row, all bound from
 * rows. allRows holds the full list, and filter rebuilds rows from it for a query, ignoring case
 * and accents; an empty query restores every row. rows is public and mutable, and
 * notifyRowsInserted lets callers announce rows they append to it themselves. The category and
 * item holders receive the fragment.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.fragments.SearchMenuFragment
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.holders.CategoryHolder
import com.ellenia.direto.holders.menu.MenuItemViewHolder
import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.ItemRowBase
import com.ellenia.direto.model.LoadingRow
import com.ellenia.direto.model.SearchCategoryRow
import com.ellenia.kandoSushi.R
import java.text.Normalizer
import java.util.Locale

class SearchMenuAdapter(private val fragment: SearchMenuFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The rows shown, and every row of the menu that the search filters
    val rows: ArrayList<Any?> = ArrayList()
    /**
     * Assigning it has no effect on the screen until filter runs again.
     */
    var allRows: List<Any?> = ArrayList()

    /**
     * Kept in normalized form. resetFilter empties it but does not rebuild rows.
     */
    private var query: String = ""

    override fun getItemViewType(position: Int): Int {
        return when (val row = rows[position]) {
            is SearchCategoryRow -> TYPE_CATEGORY
            is LoadingRow -> TYPE_LOADING
            is ItemRowBase -> row.viewType() ?: TYPE_ITEM
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_CATEGORY -> CategoryHolder(inflater.inflate(R.layout.search_category_row, parent, false), fragment)
            TYPE_LOADING -> LoadingHolder(inflater.inflate(R.layout.search_loading_row, parent, false))
            else -> MenuItemViewHolder.create(parent, fragment)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<Any>).bind(rows[position])
    }

    override fun getItemCount(): Int = rows.size

    fun resetFilter() {
        query = ""
    }

    fun notifyRowsInserted(startPosition: Int, count: Int) {
        notifyItemRangeInserted(startPosition, count)
    }

    // Keeps the items whose name or description holds the query, under their category titles
    fun filter(text: String) {
        query = normalize(text)
        rows.clear()
        // An empty or blank query copies allRows back, including any loading row.
        if (query.isEmpty()) {
            rows.addAll(allRows)
        } else {
            var pendingCategory: Any? = null
            allRows.forEach { row ->
                when {
                    // A title is held back until an item under it matches, so categories with no
                    // matches drop out. While filtering, a LoadingRow or any other kind of row is
                    // not kept.
                    row is SearchCategoryRow -> pendingCategory = row
                    row is ItemRow && matches(row) -> {
                        pendingCategory?.let { rows.add(it) }
                        pendingCategory = null
                        rows.add(row)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    private fun matches(row: ItemRow): Boolean {
        // A row without an item never matches.
        val item = row.item ?: return false
        return normalize(item.name ?: "").contains(query) || normalize(item.description ?: "").contains(query)
    }

    private fun normalize(text: String): String {
        // Example: " Açaí " becomes "acai": the text is trimmed and lowercased, then NFD splits
        // each accent off as a separate mark, which \p{M} strips. The query and the item text go
        // through the same steps, so accented and plain spellings match each other.
        return Normalizer.normalize(text.trim().toLowerCase(Locale.getDefault()), Normalizer.Form.NFD)
            .replace("\\p{M}".toRegex(), "")
    }

    companion object {
        const val TYPE_CATEGORY = 1
        /**
         * The same value CategoryToAdapterItemsMapper gives item rows, so their viewType() maps to
         * this type.
         */
        const val TYPE_ITEM = ItemRow.TYPE_ITEM
        const val TYPE_LOADING = 3
    }
}
