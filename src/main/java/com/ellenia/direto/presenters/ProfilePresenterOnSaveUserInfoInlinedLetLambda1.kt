package com.ellenia.direto.presenters

import com.ellenia.direto.adapters.ProfileAdapter
import com.ellenia.direto.fragments.ProfileFragment

// The edited field is invalid: show the message under it
internal class ProfilePresenterOnSaveUserInfoInlinedLetLambda1(
    private val error: String,
    private val presenter: ProfilePresenter,
    private val values: ProfileAdapter.UserInfoValues
) : (ProfileFragment) -> Unit {
    override fun invoke(fragment: ProfileFragment) {
        fragment.updateUserInfo(values, error)
    }
}
