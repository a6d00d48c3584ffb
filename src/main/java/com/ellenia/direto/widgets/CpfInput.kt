/*
 * A MaskedInput whose stored value and display both go through one InputMask.CPF instance.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.util.AttributeSet
import com.ellenia.direto.utils.InputMask

// Takes a CPF: shown as 000.000.000-00
class CpfInput : MaskedInput {

    /**
     * Created once per view and reused for every edit.
     */
    private val mask = InputMask.CPF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * rawText comes from strip, and the field shows what format returns.
     */
    override fun parseInput(input: String): String = mask.strip(input)

    override fun formatInput(input: String): String = mask.format(input)
}
