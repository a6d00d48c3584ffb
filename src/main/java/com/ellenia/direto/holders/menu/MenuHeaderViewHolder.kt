/*
 * Fills a restaurant menu header row from a MenuHeader: name, fee and time text, a coloured
 * opening-hours line with a clock icon, logo and background images, and a loyalty-program banner.
 * Each section reads its own MenuHeader fields and is hidden or skipped when its data is missing.
 * Clicks on the hours, logo and loyalty banner go to separate action objects, and a layout
 * listener on the background image gets the whole header. Image loads report through
 * GlideListenerIdlingResource listeners kept in fields.
 */
package com.ellenia.direto.holders.menu

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ellenia.direto.R
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.applySpan
import com.ellenia.direto.extensions.findActivity
import com.ellenia.direto.extensions.toPx
import com.ellenia.direto.helpers.ColorHelper
import com.ellenia.direto.helpers.DrawableHelper
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.model.MenuHeader
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.GlideListenerIdlingResource
import com.ellenia.direto.utils.ImageUrlHandler
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.RoundCornersImageView
import com.jakewharton.rxbinding.view.clicks

class MenuHeaderViewHolder(view: View, internal val presenterFragment: BasePresenterFragment) : BaseViewHolder<Any>(view) {

    /**
     * Replaced with a fresh listener on every bind, even when the matching URL is null, so it
     * always belongs to the latest bind.
     */
    private var logoImageListener: GlideListenerIdlingResource.Listener<Drawable>? = null
    private var backgroundImageListener: GlideListenerIdlingResource.Listener<Drawable>? = null

    /**
     * Expects a non-null MenuHeader, since the unchecked cast throws for null or any other type.
     */
    override fun bind(item: Any?) {
        val menuHeader = item as MenuHeader
        itemView.findViewById<DeliveryTextView>(R.id.name).text = menuHeader.name
        itemView.findViewById<DeliveryTextView>(R.id.expectedFeeAndTime).text = menuHeader.expectedFeeAndTime
        val timeTable = menuHeader.timeTable
        // A null day list becomes empty, so TimeTableClickAction always gets a list.
        val daysOfCategory = menuHeader.daysOfCategory ?: listOf()
        val isOpened = menuHeader.isOpened
        val isPromotion = menuHeader.isPromotion
        val promotion = menuHeader.promotion

        // A null or empty time table hides the row. Otherwise the text is green when open and red
        // when closed.
        if (!timeTable.isNullOrEmpty()) {

            // Leading spaces leave room for the clock icon span
            val newTimeInfo = "  $timeTable"

            val color = if (isOpened) {
                ContextCompat.getColor(itemView.context, com.ellenia.kandoSushi.R.color.green)
            } else {
                ContextCompat.getColor(itemView.context, com.ellenia.kandoSushi.R.color.red)
            }

            // If the clock drawable can't be loaded, the row keeps whatever text and visibility it
            // had before.
            val drawableTimeTable = ContextCompat.getDrawable(itemView.context, com.ellenia.kandoSushi.R.drawable.ic_clock)
            if (drawableTimeTable != null) {
                val tintedDrawable = DrawableHelper.tint(drawableTimeTable, color)
                // The icon is 12 by 12 in the units toPx converts to, so it sits on the text
                // baseline at a fixed size.
                tintedDrawable.setBounds(0, 0, 12.toPx(), 12.toPx())
                val image = ImageSpan(tintedDrawable, DynamicDrawableSpan.ALIGN_BASELINE)
                // For a timeTable of "11:00-23:00", the text is "  11:00-23:00". The span over
                // index 0 to 1 turns the first space into the clock icon, and the second space
                // stays as a gap before the hours.
                val spannableStringBuilderTime = newTimeInfo
                    .applyColor(color)
                    .applySpan(image, 0, 1)
                itemView.findViewById<TextView>(R.id.timeTable).text = spannableStringBuilderTime
                itemView.findViewById<TextView>(R.id.timeTable).visibility = View.VISIBLE

                // A click subscription is added on each bind that reaches this point.
                itemView.findViewById<TextView>(R.id.timeTable).clicks()
                    .subscribe(TimeTableClickAction(this, daysOfCategory, isPromotion, promotion))
            }
        } else {
            itemView.findViewById<TextView>(R.id.timeTable).visibility = View.GONE
        }

        val logoUrl = menuHeader.logoUrl
        logoImageListener = GlideListenerIdlingResource.create()
        // The click handler is set only when a logo URL exists, so a header without a logo gets no
        // new listener.
        logoUrl?.let {
            val requestOptions = RequestOptions().centerCrop()
                .placeholder(com.ellenia.kandoSushi.R.color.gray)

            Glide.with(itemView.context)
                .load(ImageUrlHandler.buildUrl(logoUrl))
                .apply(requestOptions)
                .listener(logoImageListener).into(itemView.findViewById<RoundCornersImageView>(R.id.logoImage))

            itemView.findViewById<RoundCornersImageView>(R.id.logoImage).setOnClickListener(LogoClickAction(this, logoUrl))
        }

        val backgroundUrl = menuHeader.backgroundUrl
        backgroundImageListener = GlideListenerIdlingResource.create()
        // A null background URL skips the load and leaves the image view unchanged.
        backgroundUrl?.let {
            val backgroundRequestOptions = RequestOptions().centerCrop()
                .placeholder(com.ellenia.kandoSushi.R.color.image_placeholder)

            Glide.with(itemView.context)
                .load(ImageUrlHandler.buildUrl(backgroundUrl))
                .apply(backgroundRequestOptions)
                .listener(backgroundImageListener)
                .into(itemView.findViewById<ImageView>(R.id.backgroundImage))
        }

        val loyalty = menuHeader.loyaltyProgramInfo
        val activity = itemView.findActivity()
        // Without a host activity, the whole loyalty section is left untouched, neither shown nor
        // hidden.
        if (activity != null) {
            if (loyalty != null) {
                // A null enabled flag counts as disabled.
                val enable = loyalty.enabled ?: false
                val hasLoyalty = UserRepository.hasLoyalty()
                itemView.findViewById<ConstraintLayout>(R.id.loyalty).applyColor(ColorHelper.getDefaultColor())
                val loyaltyImage = ContextCompat.getDrawable(itemView.context, com.ellenia.kandoSushi.R.drawable.loyalty_program)
                // The banner becomes visible only if the loyalty drawable loads.
                loyaltyImage?.let {
                    val tint = DrawableHelper.tint(loyaltyImage)
                    itemView.findViewById<ImageView>(R.id.loyaltyIcon).setImageDrawable(tint)
                    // The rewards text is shown only when the program is enabled and
                    // UserRepository reports loyalty. Its plural uses quantity 1 and is coloured
                    // with the app's default colour before it is joined with the awaiting-you
                    // text.
                    if (enable && hasLoyalty) {
                        val rewards = itemView.context.resources.getQuantityString(com.ellenia.kandoSushi.R.plurals.rewards, 1, 1).applyColor(
                            AppSettings.default.color
                        )
                        val awaitingYou = itemView.context.getString(com.ellenia.kandoSushi.R.string.awaiting_you)
                        itemView.findViewById<TextView>(R.id.loyaltyText).text = TextUtils.concat(rewards, " ", awaitingYou)
                    } else {
                        itemView.findViewById<TextView>(R.id.loyaltyText).text =
                            itemView.context.getString(com.ellenia.kandoSushi.R.string.see_more_program_details)
                    }

                    itemView.findViewById<ConstraintLayout>(R.id.loyalty).setOnClickListener(LoyaltyClickAction(activity))
                    itemView.findViewById<ConstraintLayout>(R.id.loyalty).visibility = View.VISIBLE
                }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.loyalty).visibility = View.GONE
            }
        }

        // A new GlobalLayoutAction is registered on the background image's view tree each time
        // bind runs.
        itemView.findViewById<ImageView>(R.id.backgroundImage).viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutAction(this, menuHeader)
        )
    }
}
