/*
 * Keeps a notes text field and the model's notes value in step both ways. onBind pushes each notes
 * value into the field, skipping equal text. setupViews then wires a text watcher that writes
 * every edit back to the model, a click that requests focus, and a focus listener that asks for
 * the soft keyboard.
 */
package com.ellenia.direto.holders

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.ellenia.direto.R
import com.ellenia.direto.databinding.OptionsNotesViewHolderBinding
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.viewmodel.OptionsNotesViewModel
import com.google.android.material.textfield.TextInputEditText

class OptionsNotesViewHolder(private val binding: OptionsNotesViewHolderBinding) : BaseViewHolder<Any>(binding.root) {

    companion object {
        fun create(group: ViewGroup): OptionsNotesViewHolder {
            return OptionsNotesViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(group.context),
                    com.ellenia.kandoSushi.R.layout.options_notes_view_holder,
                    group,
                    false)
            )
        }
    }

    override fun onBind(item: Any?) {
        // A null item leaves the binding without a model, so the watcher's writes back to notes
        // are skipped.
        val model = item as OptionsNotesViewModel?
        binding.model = model
        model?.notes?.observeValue {
            val notesText = itemView.findViewById<TextInputEditText>(R.id.notesText)
            // Only update when different, so the text watcher does not feed back into itself
            if (notesText.text.toString() != it) {
                notesText.setText(it)
            }
        }
        setupViews()
    }

    private fun setupViews() {
        itemView.findViewById<TextInputEditText>(R.id.notesText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The model is read at the time of each edit, so the text goes to whichever model
                // is bound then.
                binding.model?.notes?.value = s.toString()
            }
        })
        itemView.findViewById<TextInputEditText>(R.id.notesText).setOnClickListener {
            // Focusing the field triggers the focus listener below.
            itemView.findViewById<TextInputEditText>(R.id.notesText).requestFocus()
        }
        itemView.findViewById<TextInputEditText>(R.id.notesText).setOnFocusChangeListener { view, _ ->
            view?.let {
                // The listener's focus flag is ignored, so after 200 ms the keyboard is requested
                // on focus gain and loss alike. SHOW_IMPLICIT marks the request as not explicitly
                // made by the user.
                it.postDelayed({
                    val inputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
                }, 200)
            }
        }
    }
}
