/*
 * A horizontal carousel view that inflates its own layout and a nested adapter and view holder
 * that render a list of Item entries and report taps on them. Once an Adapter is attached to
 * recyclerView, onBindViewHolder passes each item to the holder's showItem. The holder stores that
 * item, so the click listener set at creation reports whichever entry was bound last.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.direto.extensions.loadImage
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.HorizontalSpaceItemDecoration
import com.ellenia.kandoSushi.R

class UpsellWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var recyclerView: RecyclerView

    init {

        val view = LayoutInflater.from(context).inflate(R.layout.widget_upsell, null, false)

        // Removes any existing children so the inflated layout is the only child.
        if (this.childCount > 0) {
            removeAllViews()
        }

        addView(view)

        recyclerView = findViewById(com.ellenia.direto.R.id.upsell_recyclerview)
        // The cast requires the layout XML to declare a LinearLayoutManager on this RecyclerView.
        // Otherwise construction fails here.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)

        // Puts half the default padding between neighbouring cards.
        recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.default_padding_half)))
    }

    class Adapter(private val onItemClick: (Item) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Assigning a new list does not notify the RecyclerView of the change.
         */
        var items: List<Item> = listOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.upsell_item, parent, false), onItemClick)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ViewHolder).showItem(items[position])
        }

        override fun getItemCount() = items.size
    }

    private class ViewHolder(view: View, onItemClick: (Item) -> Unit) : BaseViewHolder<Any>(view) {
        private lateinit var item: Item

        private var nameView: TextView = view.findViewById(R.id.item_name)
        private var descriptionView: TextView = view.findViewById(R.id.item_description)
        private var photoView: ImageView = view.findViewById(com.ellenia.direto.R.id.item_photo)
        private var priceView: TextView = view.findViewById(R.id.item_price)

        init {
            // The listener reads the item field at tap time, so a recycled holder always reports
            // the entry it currently shows.
            view.setOnClickListener { onItemClick(item) }
        }

        override fun bind(data: Any?) {
            // Any data that is not an Item fails this cast.
            showItem(data as Item)
        }

        fun showItem(item: Item?) {
            // A null item throws here, before any view is updated.
            this.item = item!!
            nameView.text = item.name
            descriptionView.text = item.description

            photoView.loadImage(item.coverPhoto)

            // Custom items show their price as a starting price
            priceView.text = when (item.type) {
                "CUSTOM" -> itemView.resources.getString(R.string.starting_at_x, item.formattedPrice)
                else -> item.formattedPrice
            }
        }
    }
}
