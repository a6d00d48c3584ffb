package com.ellenia.direto.presenters

import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.model.entity.User

// Fills the form with what the account already has
internal class SignUpSecondStepPresenterInitializeBundleClosure(private val user: User) : (SignUpSecondStepFragment) -> Unit {
    override fun invoke(fragment: SignUpSecondStepFragment) {
        fragment.fillFields(user.email ?: "", user.phone ?: "", user.document ?: "", user.birthday ?: "")
    }
}
