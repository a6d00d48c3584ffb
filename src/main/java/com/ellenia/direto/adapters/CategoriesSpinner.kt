/*
 * Spinner adapter for category names. Each row is a newly inflated category_spinner_adapter_item
 * whose title is the string at that position.
 */
package com.ellenia.direto.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.kandoSushi.R

class CategoriesSpinner(private val categories: List<String>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return categories[position]
    }

    override fun getCount(): Int {
        return categories.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The layout is inflated from the application's base context with no parent, and
        // convertView is ignored, so every call builds a new view.
        val app = DeliveryApplication.getInstance()
        val context = app.baseContext!!
        val view = LayoutInflater.from(context).inflate(R.layout.category_spinner_adapter_item, null)
        val title = view.findViewById<TextView>(com.ellenia.direto.R.id.title)
        title.text = categories[position]
        return view
    }

    /**
     * The position doubles as the item id, so ids stay stable only while the list order does not
     * change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
