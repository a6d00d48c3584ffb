/*
 * Date picker callback for the second sign-up step that writes the chosen date into the birthday
 * input found in the fragment's view and clears the birthday error.
 */
package com.ellenia.direto.fragments

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.kandoSushi.R
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

// The picked date goes into the birthday field, as the field's mask writes it
internal class SignUpSecondStepFragmentOpenDatePickerInlinedLetLambda1(private val fragment: SignUpSecondStepFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val root = fragment.view ?: return
        // DatePicker months start at 0, hence month + 1, and Locale.US keeps the digits ASCII: day
        // 5, month 2, year 1990 becomes 05/03/1990.
        root.findViewById<GenericMaskedInput>(R.id.birthday)?.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year))
        root.findViewById<TextInputLayout>(R.id.birthday_wrapper)?.error = null
    }
}
