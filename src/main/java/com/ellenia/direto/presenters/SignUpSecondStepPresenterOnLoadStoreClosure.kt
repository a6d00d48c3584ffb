package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.Store

// The store is known: its terms, when it has them, must be accepted
internal class SignUpSecondStepPresenterOnLoadStoreClosure(private val presenter: SignUpSecondStepPresenter) : Observer<Store> {
    override fun onChanged(store: Store?) {
        store ?: return
        // Terms are required only when the store has a non-empty legal terms URL. A null store
        // changes nothing.
        presenter.termsRequired = !store.legalTermsUrl.isNullOrEmpty()
        presenter.withFragment(SignUpSecondStepPresenterOnLoadStoreClosure1x1x1(store))
    }
}
