/*
 * Shows a saved payment card in a list row and lets the row expand or collapse a details section
 * with a height animation. `bind` casts the item to `ProfileAdapter.ProfileItems`, loads the card
 * image with Glide, fills the number, brand and label lines, and wires two clicks. A tap on the
 * row calls the companion `toggle`; a tap on the remove view shows a toast. The `expanded` flag is
 * the only state shared by `bind` and `toggle`: `toggle` reads it to pick a direction and flips it
 * at the end.
 */
package com.ellenia.direto.holders

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ImageUrlHandler
import com.jakewharton.rxbinding.internal.VoidToUnit
import com.jakewharton.rxbinding.view.RxView

import rx.functions.Action1

class UserCardsViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    
    /**
     * True while `cardMoreInfo` is shown or opening; `toggle` decides collapse or expand from it.
     */
    private var expanded: Boolean = false

    override fun bind(any: Any?) {
        // The unchecked cast throws if the adapter passes null or any other type.
        val items = any as ProfileAdapter.ProfileItems
        val cardInfo = items.cardInfo
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        // Clears a color filter left from an earlier bind, so the loaded image keeps its own
        // colors.
        icon.colorFilter = null

        Glide.with(itemView.context)
                .load(ImageUrlHandler.buildUrl(cardInfo?.card?.imageUrl))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.icon))

        itemView.findViewById<Group>(R.id.cardInfo).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE

        itemView.findViewById<TextView>(R.id.cardNumber).text = itemView.context.getString(com.ellenia.kandoSushi.R.string.card_final_number, cardInfo?.card?.lastDigits ?: "xxxx")
        itemView.findViewById<TextView>(R.id.cardBrand).text = cardInfo?.card?.brand?.capitalize() ?: ""
        // The year is cut to two digits, so 2027 becomes 27; a missing year becomes 0.
        val expiry = itemView.context.getString(com.ellenia.kandoSushi.R.string.x_slash_y, cardInfo?.card?.expiryMonth, (cardInfo?.card?.expiryYear ?: 0) % 100)

        // `let` also runs on a null result, so both null and empty addresses fall back to the
        // `not_defined` text.
        val billingAddress = cardInfo?.card?.holderAddress?.formatted().let {
            if (it.isNullOrEmpty()) itemView.context.getString(com.ellenia.kandoSushi.R.string.not_defined) else it
        }

        bindLabel(itemView.context.getString(com.ellenia.kandoSushi.R.string.holder), cardInfo?.card?.holderName, itemView.findViewById(R.id.holder))
        bindLabel(itemView.context.getString(com.ellenia.kandoSushi.R.string.expiry_date), expiry, itemView.findViewById(R.id.expiryDate))
        bindLabel(itemView.context.getString(com.ellenia.kandoSushi.R.string.billing_address), billingAddress, itemView.findViewById(R.id.billingAddress))

        val expandButton = itemView.findViewById<ImageView>(R.id.expandButton)
        expandButton.applyColor(AppSettings.default.color)

        // `setOnClickListener` replaces the row's earlier listener, so rebinding leaves one toggle
        // handler.
        itemView.setOnClickListener(CardCellClickListener(this))

        val removeCard = itemView.findViewById<View>(R.id.removeCard)
        // The clicks are mapped to Unit so they match `CardCellRemoveAction`, which is an
        // `Action1<Unit>`.
        RxView
                .clicks(removeCard).map(VoidToUnit)
                .subscribe(CardCellRemoveAction(items))

    }

    /**
     * Writes the label in light gray, then appends the value in dark gray, so both share one
     * TextView.
     */
    private fun bindLabel(label: String, value: String?, target: TextView) {
        target.text = label.applyColor(itemView.resources.getColor(com.ellenia.kandoSushi.R.color.text_light_gray), 0, label.length)
        target.append(value?.applyColor(itemView.resources.getColor(com.ellenia.kandoSushi.R.color.dark_gray), 0, value.length))
    }

    /**
     * Keeps the row's items, but `call` uses only a fixed message and shows it as a long toast.
     */
    private class CardCellRemoveAction constructor(val items: ProfileAdapter.ProfileItems) : Action1<Unit> {
        override fun call(u: Unit) {
            toastFailsafe(com.ellenia.kandoSushi.R.string.please_select_a_different_card_before_removing_this_card, Toast.LENGTH_LONG)
        }
    }

    private class CardCellClickListener constructor(private val holder: UserCardsViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            UserCardsViewHolder.toggle(holder)
        }
    }

    companion object {

        private fun toggle(userCardsViewHolder: UserCardsViewHolder) {
            if(userCardsViewHolder.expanded) {
                userCardsViewHolder.itemView.findViewById<ImageView>(R.id.expandButton)
                    .animate().rotation(0F).start()

                val view = userCardsViewHolder.itemView.findViewById<ConstraintLayout>(R.id.cardMoreInfo)
                // The collapse starts from the section's current measured height and shrinks to
                // nothing.
                val initialHeight = view.measuredHeight

                val animation = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        if (interpolatedTime == 1f) {
                            // On the last frame the view is hidden instead of being set to height
                            // 0.
                            view.visibility = View.GONE
                        } else {
                            // With an `initialHeight` of 300 px and `interpolatedTime` 0.5, the
                            // height becomes 300 - 150 = 150 px.
                            view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                            view.requestLayout()
                        }
                    }

                    override fun willChangeBounds(): Boolean = true
                }
                // one millisecond per dp of height
                val duration = (initialHeight / view.context.resources.displayMetrics.density).toLong()
                // With 300 px at density 2.0, the duration is 150 ms.
                animation.duration = duration
                view.startAnimation(animation)
            }
            else {
                userCardsViewHolder.itemView.findViewById<ImageView>(R.id.expandButton)
                    .animate().rotation(180F).start()

                val view = userCardsViewHolder.itemView.findViewById<ConstraintLayout>(R.id.cardMoreInfo)

                // Measures with the parent's exact width and an unbounded height to get the full
                // content height while the section is still hidden.
                view.measure(
                    View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                val height = view.measuredHeight
                // The section starts at 1 px before it becomes visible, so it does not flash at
                // full size.
                view.layoutParams.height = 1
                view.visibility = View.VISIBLE

                val expandAnimation = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        // The last frame switches to WRAP_CONTENT, so later content changes resize
                        // the section by themselves.
                        view.layoutParams.height = if (interpolatedTime == 1f) {
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        } else {
                            (height * interpolatedTime).toInt()
                        }
                        view.requestLayout()
                    }

                    override fun willChangeBounds(): Boolean = true
                }

                // one millisecond per dp of height
                val duration = (height / view.context.resources.displayMetrics.density).toLong()
                expandAnimation.duration = duration
                view.startAnimation(expandAnimation)
            }

            // The flag flips as soon as the animation starts, so a tap during an animation runs
            // the opposite direction.
            userCardsViewHolder.expanded = !userCardsViewHolder.expanded
        }
    }

}
