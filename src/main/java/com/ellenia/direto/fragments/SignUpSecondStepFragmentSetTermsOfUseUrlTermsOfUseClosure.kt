/*
 * When invoked, opens the given URL in a web view intent titled with the store terms string;
 * requireActivity throws if the fragment is detached.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.base.IntentsFactory
import com.ellenia.kandoSushi.R

class SignUpSecondStepFragmentSetTermsOfUseUrlTermsOfUseClosure(private val fragment: SignUpSecondStepFragment, private val url: String) : () -> Unit {
    override fun invoke() {
        val intent = IntentsFactory.createWebViewIntent(
            fragment.requireActivity(),
            url,
            fragment.getString(R.string.store_terms_and_policies)
        )
        fragment.activity?.startActivity(intent)
    }
}
