/*
 * Fills the second sign-up step with the user's email, phone, document and birthday, each replaced
 * by an empty string when null. If the fragment has no view yet, it waits for the view lifecycle
 * owner to appear first.
 */
package com.ellenia.direto.presenters

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.model.entity.User

// Fills the form with what the account already has, once the form's view exists
internal class SignUpSecondStepPresenterInitializeBundleClosure(private val user: User) : (SignUpSecondStepFragment) -> Unit {

    override fun invoke(fragment: SignUpSecondStepFragment) {
        if (fragment.view != null) {
            fill(fragment)
            return
        }
        // Observed with the fragment as owner, and only a non-null owner triggers filling; that
        // owner appears once the view is created.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, object : Observer<LifecycleOwner?> {
            override fun onChanged(owner: LifecycleOwner?) {
                if (owner == null) return
                // Removed before filling, so a later recreation of the view does not fill the form
                // again.
                fragment.viewLifecycleOwnerLiveData.removeObserver(this)
                fill(fragment)
            }
        })
    }

    private fun fill(fragment: SignUpSecondStepFragment) {
        fragment.fillFields(user.email ?: "", user.phone ?: "", user.document ?: "", user.birthday ?: "")
    }
}
