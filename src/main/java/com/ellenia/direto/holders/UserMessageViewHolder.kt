/*
 * Shows a dismissible info message row. bind casts the row item to MenuUserMessage and copies its
 * message, title and subtitle into a per-holder view model. It then sets that view model on the
 * binding, wires the close button to the view model's close, and tints the info icon with the
 * app's configured color.
 */
package com.ellenia.direto.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.R
import com.ellenia.direto.databinding.UserMessageViewHolderBinding
import com.ellenia.direto.model.ItemRowBase
import com.ellenia.direto.model.MenuUserMessage
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.viewmodel.UserMessageViewModel
import com.jakewharton.rxbinding.view.clicks

open class UserMessageViewHolder(private val binding: UserMessageViewHolderBinding) :
    BaseViewHolder<ItemRowBase>(binding.root) {

    /**
     * Created on the first bind and reused for every later bind of this recycled holder.
     */
    private val viewModel: UserMessageViewModel by lazy { UserMessageViewModel() }

    /**
     * Final, so subclasses of this open class keep this logic; a null model leaves the title and
     * subtitle null.
     */
    final override fun bind(model: ItemRowBase?) {
        val message = model as MenuUserMessage?
        viewModel.also {
            it.userMessage = message?.userMessage
            it.titleLiveData.value = message?.userMessage?.title
            it.subtitleLiveData.value = message?.userMessage?.subtitle
        }
        binding.viewModel = viewModel

        itemView.findViewById<ImageView>(R.id.closeButton).clicks()
            .subscribe { viewModel.close() }

        itemView.findViewById<ImageView>(R.id.icon).apply {
            // The drawable is wrapped so that the tint is applied through DrawableCompat.
            val infoIcon = DrawableCompat.wrap(itemView.resources.getDrawable(com.ellenia.kandoSushi.R.drawable.ic_outline_info_24px))
            DrawableCompat.setTint(infoIcon, AppSettings.default.color)
            setImageDrawable(infoIcon)
        }
    }

    companion object {

        /**
         * Returns the base type, so callers can treat this row like any other ItemRowBase holder.
         */
        fun create(parent: ViewGroup): BaseViewHolder<ItemRowBase> {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<UserMessageViewHolderBinding>(
                inflater,
                com.ellenia.kandoSushi.R.layout.user_message_view_holder,
                parent,
                false
            )
            return UserMessageViewHolder(binding)
        }
    }
}
