package com.ellenia.direto.fragments

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

// Hides the soft keyboard of the fragment's screen (the options screens call it when the amount changes)
internal fun Fragment.hideKeyboard() {
    val focused = activity?.currentFocus ?: view ?: return
    val inputMethodManager = focused.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(focused.windowToken, 0)
}
