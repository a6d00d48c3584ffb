package com.ellenia.direto.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

// An input that keeps what is typed (parseInput) and shows it formatted (formatInput) as the user types
abstract class MaskedInput : TextInputEditText {

    private var formatting = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                handleAfterTextChanged()
            }
        })
    }

    // What was typed, without the formatting
    val rawText: String
        get() = parseInput(text?.toString() ?: "")

    abstract fun parseInput(input: String): String

    abstract fun formatInput(input: String): String

    // Formats the current text again (also after a setText from code)
    fun handleAfterTextChanged() {
        if (formatting) {
            return
        }
        val current = text?.toString() ?: ""
        val formatted = if (current.isEmpty()) "" else formatInput(parseInput(current))
        if (formatted != current) {
            formatting = true
            setText(formatted)
            setSelection(formatted.length)
            formatting = false
        }
    }
}
