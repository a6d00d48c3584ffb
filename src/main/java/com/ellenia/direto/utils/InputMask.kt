package com.ellenia.direto.utils

import com.ellenia.direto.helpers.TextHelper

// How a masked input keeps (strip) and shows (format) what is typed
abstract class InputMask {

    abstract fun strip(input: String): String

    abstract fun format(input: String): String

    class DoNothing : InputMask() {
        override fun strip(input: String): String = input

        override fun format(input: String): String = input
    }

    // (XX) XXXX-XXXX or (XX) XXXXX-XXXX
    class Telephone : InputMask() {
        override fun strip(input: String): String = input.unformat().take(11)

        override fun format(input: String): String {
            val digits = strip(input)
            return applyPattern(digits, if (digits.length > 10) "(##) #####-####" else "(##) ####-####")
        }
    }

    class CPF : InputMask() {
        override fun strip(input: String): String = input.unformat().take(11)

        override fun format(input: String): String = TextHelper.formatCpf(strip(input))
    }

    class CpfOrCnpj : InputMask() {
        override fun strip(input: String): String = input.unformat().take(14)

        override fun format(input: String): String = TextHelper.formatDocument(strip(input))
    }

    // dd/MM/yyyy
    class Birthday : InputMask() {
        override fun strip(input: String): String = input.unformat().take(8)

        override fun format(input: String): String = applyPattern(strip(input), "##/##/####")
    }

    // Puts the digits in the '#' slots; the separators show only once a digit follows them
    protected fun applyPattern(digits: String, pattern: String): String {
        val result = StringBuilder()
        var index = 0
        for (slot in pattern) {
            if (index >= digits.length) {
                break
            }
            if (slot == '#') {
                result.append(digits[index++])
            } else {
                result.append(slot)
            }
        }
        return result.toString()
    }
}

// Only the digits of a formatted text
fun String.unformat(): String = filter { it.isDigit() }
