/*
 * Binds one editable profile field row (name, phone, document or email) from a
 * ProfileAdapter.ProfileItems. Since rows are recycled, the edit text, its TextInputLayout and the
 * lock icon are first reset to an editable, unlocked state with the raw value and error. Then the
 * user info type picks the hint, input type and mask. A document value without an error is locked
 * read-only. Last, a focus listener tied to this holder and item is attached.
 */
package com.ellenia.direto.holders.profile

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ellenia.direto.R
import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.holders.BaseViewHolder
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.widgets.GenericMaskedInput
import com.google.android.material.textfield.TextInputLayout

class UserInfoViewHolder(view : View) : BaseViewHolder<Any>(view) {
    override fun onBind(data: Any?) {
        // An unchecked cast: a non-null data of any other type throws ClassCastException. A null
        // item skips every type branch and leaves an empty, editable field with no error.
        val item = data as ProfileAdapter.ProfileItems?

        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setText(item?.userInfo?.value)
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).isEnabled = true
        itemView.findViewById<TextInputLayout>(R.id.text_input_layout).isEnabled = true
        itemView.findViewById<AppCompatImageView>(R.id.lockIcon).visibility = View.GONE
        itemView.findViewById<TextInputLayout>(R.id.text_input_layout).error = item?.error

        // The dark color is set again on every bind because the locked DOCUMENT case turns the
        // text light gray.
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setTextColor(ContextCompat.getColor(itemView.context, com.ellenia.kandoSushi.R.color.text_dark_gray))
        when(item?.userInfo?.type) {
            ProfileAdapter.UserInfoTypes.NAME -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.kandoSushi.R.string.name)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_TEXT)
            }
            ProfileAdapter.UserInfoTypes.PHONE -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.kandoSushi.R.string.telephone)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_PHONE)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.Telephone())

                // The `!!` cannot fail here, because matching PHONE means item and userInfo were
                // non-null. Stripping and then formatting shows the number in the mask's format
                // whether the stored value was raw or already formatted, and it replaces the raw
                // text set above.
                val stripped = InputMask.Telephone().strip(item!!.userInfo!!.value ?: "")
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setText(InputMask.Telephone().format(stripped))
            }
            ProfileAdapter.UserInfoTypes.DOCUMENT -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.kandoSushi.R.string.document)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_CLASS_NUMBER)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.CPF())

                //check if has format error, if not should show a lock icon
                if(!item!!.userInfo!!.hasError) {
                    // Only an error-free document is locked. When hasError is true the field stays
                    // editable and shows item.error, so the user can correct it.
                    itemView.findViewById<AppCompatImageView>(R.id.lockIcon).visibility = View.VISIBLE
                    itemView.findViewById<TextInputLayout>(R.id.text_input_layout).isEnabled = false
                    itemView.findViewById<GenericMaskedInput>(R.id.edit_text).isEnabled = false
                    itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setTextColor(ContextCompat.getColor(itemView.context, com.ellenia.kandoSushi.R.color.text_light_gray))
                }
            }
            ProfileAdapter.UserInfoTypes.EMAIL -> {
                itemView.findViewById<TextInputLayout>(R.id.text_input_layout).hint = itemView.resources.getString(com.ellenia.kandoSushi.R.string.email)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputMask(InputMask.DoNothing())
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setImeOptions(EditorInfo.IME_ACTION_DONE)
                itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
            else -> {}
        }

        // A new listener is set on every bind, replacing the one from the row's previous item.
        // Focus events therefore carry this holder and the item currently shown.
        itemView.findViewById<GenericMaskedInput>(R.id.edit_text).setOnFocusChangeListener(UserInfoFocusListener(viewHolder = this, item = item))
    }
}
