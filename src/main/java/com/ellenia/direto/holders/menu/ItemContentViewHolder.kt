/*
 * Fills one menu list row from an ItemRow. It sets the name, description and price, the
 * struck-through old price with its prefix label, and a dimmed look for unavailable items. It also
 * picks a single badge, loads the cover photo with Glide, and forwards row clicks to the fragment
 * interface. bind casts the generic payload and hands it to renderItem, which stores it in itemRow
 * first because applyBadge and the click handler read that field later.
 */
package com.ellenia.direto.holders.menu

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.extensions.toPixels
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.interfaces.ItemFragmentInterface
import com.ellenia.direto.model.ItemRow
import com.ellenia.direto.model.entity.Item
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersImageView
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView
import com.ellenia.direto.R

/**
 * Open so subclasses can override renderItem while reusing bind and the badge helper.
 */
open class ItemContentViewHolder(view: View, private val fragmentInterface: ItemFragmentInterface) : BaseViewHolder<Any>(view) {
    /**
     * Last row bound; the click handler reads it when a click happens, not when the handler is
     * subscribed, so a click always reports the most recently bound item.
     */
    var itemRow: ItemRow? = null
    /**
     * Recomputed on every renderItem call from the item status.
     */
    private var unavailable: Boolean = false

    override fun bind(item: Any?) {
        // A null payload passes through the cast, but a non-null value that is not an ItemRow
        // throws ClassCastException.
        renderItem(item as ItemRow?)

    }

    open fun renderItem(item: ItemRow?) {
        itemRow = item

        // Text and visibility are both set in the else branch because a recycled row may have been
        // hidden by an earlier bind.
        if (item?.item?.description.isNullOrBlank())
            itemView.findViewById<TextView>(R.id.item_description).visibility = View.GONE
        else {
            itemView.findViewById<TextView>(R.id.item_description).text = itemRow?.item?.description
            itemView.findViewById<TextView>(R.id.item_description).visibility = View.VISIBLE
        }

        itemView.findViewById<DeliveryTextView>(R.id.item_name).text = itemRow?.item?.name
        itemView.findViewById<DeliveryTextView>(R.id.item_name).setTextColor(AppSettings.default.color)

        itemView.findViewById<TextView>(R.id.item_price).text = itemRow?.item?.formattedPrice

        // Only these two status strings count as unavailable; any other status, or a null item,
        // leaves the row at full opacity.
        unavailable = itemRow?.item?.status == "SHORT_SUPPLY" || itemRow?.item?.status == "UNAVAILABLE"

        val formattedPromotionalOldPrice = itemRow?.item?.formattedPromotionalOldPrice

        // Prefix label cases: a CUSTOM item with an old price gets to_starting_at. Otherwise a
        // non-empty menuTo gives "to", a CUSTOM item without one gives starting_at and hides the
        // old-price views, and anything else clears the label. The !! calls inside this branch
        // throw if the row or its item is null.
        if (formattedPromotionalOldPrice.isNullOrEmpty() || itemRow?.item?.type != "CUSTOM") {
            val menuTo = TextHelper.firstNonEmpty(itemRow!!.item!!.formattedPromotionalOldPrice, "")

            if (menuTo.isNotEmpty()) {
                itemView.findViewById<DeliveryTextView>(R.id.starting_at).text = itemView.context.getString(R.string.to)
            } else if ("CUSTOM" == itemRow!!.item!!.type) {
                itemView.findViewById<DeliveryTextView>(R.id.starting_at).text = itemView.context.getString(R.string.starting_at)
                itemView.findViewById<DeliveryTextView>(R.id.from).visibility = View.GONE
                itemView.findViewById<DeliveryTextView>(R.id.item_old_price).visibility = View.GONE
            } else {
                itemView.findViewById<DeliveryTextView>(R.id.starting_at).text = null
            }
        } else {
            itemView.findViewById<DeliveryTextView>(R.id.starting_at).text = itemView.context.getString(R.string.to_starting_at)
        }

        // The strike-through flag is OR-ed into the existing paint flags, so binding the same view
        // again keeps it set without duplicating it.
        if (formattedPromotionalOldPrice.isNullOrEmpty()) {
            itemView.findViewById<DeliveryTextView>(R.id.item_old_price).text = null
            itemView.findViewById<DeliveryTextView>(R.id.item_old_price).visibility = View.GONE

            itemView.findViewById<DeliveryTextView>(R.id.from).visibility = View.GONE
        } else {
            itemView.findViewById<DeliveryTextView>(R.id.item_old_price).paintFlags = itemView.findViewById<DeliveryTextView>(R.id.item_old_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.findViewById<DeliveryTextView>(R.id.item_old_price).text = itemRow?.item?.formattedPromotionalOldPrice
            itemView.findViewById<DeliveryTextView>(R.id.item_old_price).visibility = View.VISIBLE

            itemView.findViewById<DeliveryTextView>(R.id.from).visibility = View.VISIBLE
        }

        // Unavailable items drop to 0.5 alpha on the image, description, prefix and price and to
        // 0.7 on the name; available ones are reset to 1.0.
        val shouldApplyTransparency = unavailable

        itemView.findViewById<RoundCornersImageView>(R.id.item_image).alpha = if (shouldApplyTransparency) 0.5f else 1.0f
        itemView.findViewById<DeliveryTextView>(R.id.item_name).alpha = if (shouldApplyTransparency) 0.7f else 1.0f
        itemView.findViewById<TextView>(R.id.item_description).alpha = if (shouldApplyTransparency) 0.5f else 1.0f
        itemView.findViewById<DeliveryTextView>(R.id.starting_at).alpha = if (shouldApplyTransparency) 0.5f else 1.0f
        itemView.findViewById<TextView>(R.id.item_price).alpha = if (shouldApplyTransparency) 0.5f else 1.0f

        // Conditionally apply alpha to these views only if the type is not "CUSTOM"
        if ("CUSTOM" != itemRow?.item?.type) {
            itemView.findViewById<DeliveryTextView>(R.id.item_old_price).alpha = if (shouldApplyTransparency) 0.5f else 1.0f
            itemView.findViewById<DeliveryTextView>(R.id.from).alpha = if (shouldApplyTransparency) 0.5f else 1.0f
        }

        // Badge priority is unavailable, then new, then featured kind; the badge is made visible
        // up front and hidden only in the featured fallback.
        itemView.findViewById<TextView>(R.id.itemType).visibility = View.VISIBLE
        if (unavailable) {
            itemView.findViewById<TextView>(R.id.itemType).background = itemView.resources.getDrawable(R.drawable.rounded_border_item_unavailable)
            itemView.findViewById<TextView>(R.id.itemType).setTextColor(itemView.resources.getColor(R.color.item_unavailable_gray))
            itemView.findViewById<TextView>(R.id.itemType).text = itemView.resources.getText(R.string.unavailable)
        } else if(item?.item?.isNew == true){
            // mutate() gives this view its own drawable state so setStroke does not recolour other
            // views sharing the resource; toPixels converts the 1 before the stroke width is set.
            val drawable= (itemView.resources.getDrawable(R.drawable.rounded_border_gray).mutate() as GradientDrawable)
            drawable.setStroke(1.toPixels().toInt(), AppSettings.default.color)
            // applyBadge writes the item tag as text, so the new_item string must be set after
            // this call to replace it.
            applyBadge(AppSettings.default.color, drawable)
            itemView.findViewById<TextView>(R.id.itemType).text = itemView.resources.getString(R.string.new_item)
        }
        else {
            // A null featured value becomes "", which matches no enum branch and so hides the
            // badge.
            val id = item?.item?.featuredItemEnum ?: ""

            when (id) {
                Item.FeaturedItemEnum.MOST_ORDERED -> applyBadge(ContextCompat.getColor(itemView.context, R.color.most_ordered), ContextCompat.getDrawable(itemView.context, R.drawable.rounded_border_item_most_ordered))
                Item.FeaturedItemEnum.FOR_YOU -> applyBadge(ContextCompat.getColor(itemView.context, R.color.for_you), ContextCompat.getDrawable(itemView.context, R.drawable.rounded_border_item_for_you))
                Item.FeaturedItemEnum.CUSTOM -> applyBadge(ContextCompat.getColor(itemView.context, R.color.custom), ContextCompat.getDrawable(itemView.context, R.drawable.rounded_border_item_custom))

                else -> itemView.findViewById<TextView>(R.id.itemType).visibility = View.GONE
            }
        }

        val coverPhoto = itemRow?.item?.coverPhoto

        // Null or empty cover photo hides the image view entirely.
        if (coverPhoto.isNullOrEmpty()) {
            itemView.findViewById<RoundCornersImageView>(R.id.item_image).visibility = View.GONE
        } else {
            itemView.findViewById<RoundCornersImageView>(R.id.item_image).visibility = View.VISIBLE

            // The colour placeholder shows while loading; the broken-image drawable replaces it on
            // failure; centerCrop fills the rounded image bounds.
            val requestOptions = RequestOptions()
                    .placeholder(R.color.image_placeholder)
                    .error(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_broken_image_gray_small))
                    .centerCrop()

            Glide.with(itemView.context).load(ImageUrlHandler.buildUrl(coverPhoto)).apply(requestOptions).into(itemView.findViewById<RoundCornersImageView>(R.id.item_image))
        }

        // Clicks are mapped to Unit; the handler does nothing when the bound row has no item.
        RxView.clicks(itemView).map(VoidToUnit).subscribe(
                {
                    itemRow?.item?.let {
                        fragmentInterface.onItemSelected(it)

                    }
                })
    }

    /**
     * Sets the badge background and text colour, and uses the item tag as text, or an empty string
     * when the tag is null.
     */
    private fun applyBadge(color: Int, drawable: Drawable?) {
        itemView.findViewById<TextView>(R.id.itemType).background = drawable
        itemView.findViewById<TextView>(R.id.itemType).setTextColor(color)
        itemView.findViewById<TextView>(R.id.itemType).text = itemRow?.item?.tag ?: ""

    }
}
