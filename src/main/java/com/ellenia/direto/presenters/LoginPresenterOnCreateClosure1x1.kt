package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.LoginFragment
import com.ellenia.direto.model.entity.BasicStore

// The store is known: the login screen takes its color
internal class LoginPresenterOnCreateClosure1x1(private val store: BasicStore?) : (LoginFragment) -> Unit {
    override fun invoke(fragment: LoginFragment) {
        val store = store ?: return
        fragment.applyStoreColor(store.primaryColor)
    }
}
