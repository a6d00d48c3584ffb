/*
 * This is a one-shot layout listener: after the next layout pass it unregisters itself and
 * smooth-scrolls the sign-up scroll view to the top of the first field wrapper that has an error
 * set.
 */
package com.ellenia.direto.fragments

import android.view.View
import android.view.ViewTreeObserver
import com.ellenia.direto.utils.Utils
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_sign_up.*

// After submitting from the keyboard, scroll to the first field that was reported with an error
internal class SignUpFragmentOnEditorActionClosure(private val fragment: SignUpFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val scroll = fragment.scroll_sign_up ?: return
        // It is removed on the first call, so the scroll happens once per registration and not on
        // every later layout pass.
        Utils.removeLayoutListener(scroll, this)
        val wrappers = listOf<TextInputLayout?>(
            fragment.name_wrapper, fragment.email_wrapper, fragment.document_wrapper, fragment.telephone_wrapper,
            fragment.birthday_wrapper, fragment.password_wrapper, fragment.repeat_password_wrapper
        )
        // Wrappers are checked in this listed order, so the first listed field with an error wins,
        // and when no field has an error nothing scrolls.
        val firstError: View = wrappers.firstOrNull { it?.error != null } ?: return
        scroll.smoothScrollTo(0, firstError.top)
    }
}
