/*
 * Given the loaded store, sets up the second-step fragment's terms block. If the legal terms URL
 * is null or empty, the block is hidden. Otherwise its text becomes the read-and-accept prompt,
 * followed by a clickable terms-of-use label and a period, and the block is shown.
 */
package com.ellenia.direto.presenters

import android.text.TextUtils
import android.view.View
import com.ellenia.direto.extensions.toClickable
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.fragments.SignUpSecondStepFragmentSetTermsOfUseUrlTermsOfUseClosure
import com.ellenia.direto.model.entity.Store
import com.ellenia.kandoSushi.R
import kotlinx.android.synthetic.main.fragment_sign_up_second_step.*

class SignUpSecondStepPresenterOnLoadStoreClosure1x1x1(private val store: Store) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        val legalTermsURL = store.legalTermsUrl
        if (legalTermsURL.isNullOrEmpty()) {
            fragment.termsWrapper.visibility = View.GONE
        } else {
            val string = fragment.getString(R.string.terms_of_use)
            // toClickable attaches a closure holding the fragment and the URL, which is run when
            // the label is clicked.
            val termsOfUse = string.toClickable(SignUpSecondStepFragmentSetTermsOfUseUrlTermsOfUseClosure(fragment, legalTermsURL))
            val string2 = fragment.getString(R.string.read_and_accept_the_terms)
            fragment.terms.text = TextUtils.concat(string2, termsOfUse, ".")

            fragment.termsWrapper.visibility = View.VISIBLE
        }
    }
}
