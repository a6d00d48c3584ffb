package com.ellenia.direto.fragments

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_sign_up.*

// The picked date goes into the birthday field, as the field's mask writes it
internal class SignUpFragmentOpenDatePickerInlinedLetLambda1(private val fragment: SignUpFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        fragment.birthday?.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year))
        fragment.birthday_wrapper?.error = null
    }
}
