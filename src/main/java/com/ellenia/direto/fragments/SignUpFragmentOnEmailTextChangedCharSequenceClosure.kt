/*
 * A span click handler that replaces the e-mail field's text with the suggestion, puts the cursor
 * at its end and clears the e-mail error.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.utils.ClickSpan
import kotlinx.android.synthetic.main.fragment_sign_up.*

// "Did you mean …?" was tapped: take the suggested e-mail
internal class SignUpFragmentOnEmailTextChangedCharSequenceClosure(
    private val fragment: SignUpFragment,
    private val suggestedEmail: String
) : ClickSpan.OnClickListener {
    override fun onClick() {
        // When the field is gone, nothing happens.
        val email = fragment.email ?: return
        email.setText(suggestedEmail)
        email.setSelection(suggestedEmail.length)
        fragment.email_wrapper?.error = null
    }
}
