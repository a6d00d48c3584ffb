/*
 * Reuses the sign-up second-step form to complete an existing user's data. The presenter fills the
 * fields, reports phone or generic errors, and onUserSaved finishes the screen with a result.
 */
package com.ellenia.direto.fragments

import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.presenters.FillAdditionalUserInfoPresenter
import com.ellenia.kandoSushi.R

// The fields an order still needs (createMissingFieldsIntent): the second-step form over the logged user
class FillAdditionalUserInfoFragment : SignUpSecondStepFragment() {

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.fill_additional_user_info)
    }

    override fun createPresenter(): BasePresenter {
        return FillAdditionalUserInfoPresenter()
    }

    fun fillUserInfo(user: User) {
        // Null user fields become empty strings, so the form shows them blank.
        fillFields(user.email ?: "", user.phone ?: "", user.document ?: "", user.birthday ?: "")
    }

    fun showPhoneError(message: String) {
        showTelephoneError(message)
    }

    fun showGenericError(message: String) {
        showMessage(message)
    }

    fun onUserSaved() {
        finishWithResult()
    }
}
