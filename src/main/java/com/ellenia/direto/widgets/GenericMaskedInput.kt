/*
 * Hands parse and format to a replaceable InputMask; DoNothing is used until another mask is set.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask

// A masked input whose mask is set from code (telephone, CPF, birthday or none)
open class GenericMaskedInput : MaskedInput {

    private var inputMask: InputMask = InputMask.DoNothing()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setInputMask(mask: InputMask) {
        inputMask = mask
        // Reformats the text already in the field with the new mask at once, instead of waiting
        // for the next edit.
        handleAfterTextChanged()
    }

    override fun parseInput(input: String): String = inputMask.strip(input)

    override fun formatInput(input: String): String = inputMask.format(input)
}
