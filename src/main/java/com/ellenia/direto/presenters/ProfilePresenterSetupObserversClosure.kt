package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.User

// The stored user changed: keep a copy to compare edits with and show its fields
internal class ProfilePresenterSetupObserversClosure(private val presenter: ProfilePresenter) : Observer<User?> {
    override fun onChanged(user: User?) {
        user?.let {
            presenter.bkpUser.name = it.fullName()
            presenter.bkpUser.document = it.document
            presenter.bkpUser.phone = it.phone
            presenter.bkpUser.email = it.email
        }
        presenter.whenViewIsAttached { fragment ->
            fragment.adapter?.reloadUserInfo(user, fragment.onSaveUserInfo)
        }
    }
}
