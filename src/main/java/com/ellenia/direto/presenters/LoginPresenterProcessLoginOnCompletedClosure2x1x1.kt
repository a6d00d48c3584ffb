package com.ellenia.direto.presenters

import androidx.lifecycle.Observer
import com.ellenia.direto.model.entity.User

// The logged user is stored: the form can be used again
internal class LoginPresenterProcessLoginOnCompletedClosure2x1x1(
    private val subscriber: LoginPresenterProcessLoginClosure2x1
) : Observer<User?> {
    override fun onChanged(user: User?) {
        if (user == null) return
        subscriber.outer.presenter.runOnView {
            it.hideProgress()
            it.enableButtons()
        }
    }
}
