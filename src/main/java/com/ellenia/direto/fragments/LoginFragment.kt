/*
 * Login screen driven by LoginPresenter. The form's buttons and the keyboard Done action call
 * submitLogin, resetPassword or loginWithFacebook, and each of these first records an analytics
 * event tagged with the screen's origin. The presenter reports back through the error, progress
 * and finish methods. A successful login is broadcast locally, sets the activity result and passes
 * any credential to the host activity.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.presenters.LoginPresenter
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.kandoSushi.R
import com.google.android.gms.auth.api.credentials.Credential
import kotlinx.android.synthetic.main.fragment_login.*

// The "already have an account" tab: e-mail and password login, password reset, Facebook
class LoginFragment : BasePresenterFragment(), CredentialListener {

    // Where the login was opened from; it is read from the arguments and added to analytics events
    // when it is not empty.
    private var from = ""

    override fun createPresenter() = LoginPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing arguments bundle is replaced by an empty one, so the "tab_bar" default still
        // applies.
        from = (arguments ?: Bundle()).getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun setupViews() {
        login_button.setOnClickListener { submitLogin() }
        forgot_password.setOnClickListener { resetPassword() }
        facebook_login_button.setOnClickListener { loginWithFacebook() }
        // Done on the password keyboard submits the form; returning true consumes that action, and
        // other actions pass through.
        login_password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitLogin()
                true
            } else false
        }
        (activity as? LoginActivityInterface)?.setCredentialListener(this)
    }

    private fun trackEvent(name: String) {
        if (from.isNotEmpty()) {
            analytics.trackEvent("auth", name, mapOf("from" to from))
        } else {
            analytics.trackEvent("auth", name)
        }
    }

    internal fun submitLogin() {
        // The email is trimmed, but the password is sent exactly as typed.
        trackEvent("signin_email")
        (presenter as LoginPresenter).onLogin(login_email.text.toString().trim(), login_password.text.toString())
    }

    internal fun resetPassword() {
        trackEvent("reset_password")
        (presenter as LoginPresenter).onResetPassword(login_email.text.toString().trim())
    }

    internal fun loginWithFacebook() {
        trackEvent("signin_fb_login")
        // This only sends a local broadcast with the action "ready_to_facebook_login"; no login
        // starts in this class.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("ready_to_facebook_login"))
    }

    fun applyStoreColor(color: String?) {
        // The null check lets this run when the view no longer exists.
        login_button?.applyColor(ColorUtil.parseColor(color))
    }

    fun showEmailError(message: String) {
        login_email_wrapper.error = message
    }

    fun clearEmailError() {
        login_email_wrapper.error = null
    }

    fun showPasswordError(message: String) {
        login_password_wrapper.error = message
    }

    fun clearPasswordError() {
        login_password_wrapper.error = null
    }

    fun showProgress() {
        showLoading()
    }

    fun hideProgress() {
        hideLoading()
    }

    override fun showLoading() {
        // Loading disables every input, but hideLoading only hides the spinner, so enableButtons
        // is needed to unlock the form again.
        setButtonsEnabled(false)
        login_loading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        login_loading?.visibility = View.GONE
    }

    fun enableButtons() {
        setButtonsEnabled(true)
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        login_email?.isEnabled = enabled
        login_password?.isEnabled = enabled
        login_button?.isEnabled = enabled
        forgot_password?.isEnabled = enabled
        facebook_login_button?.isEnabled = enabled
    }

    override fun showError(message: String) {
        // requireActivity throws when the fragment is detached, so errors must arrive while it is
        // attached.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
    }

    // Ends a password reset: the progress is hidden, the inputs are re-enabled, then a success
    // dialog appears whose OK only dismisses it.
    fun finishResetPassword() {
        hideProgress()
        enableButtons()
        DialogBuilder(requireContext())
            .setMessage(R.string.recover_password_success)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .show()
    }

    // A saved credential is offered: fill the form and log in with it
    override fun onCredentialReceived(credential: Credential) {
        login_email?.setText(credential.id)
        // A credential without a password only fills the email and waits for the user.
        val password = credential.password ?: return
        login_password?.setText(password)
        submitLogin()
    }

    fun onLoginSuccess(credential: Credential?) {
        // The broadcast, activity result, settings push and analytics all happen before the host
        // is told; with no LoginActivityInterface host, the method stops after them.
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("broadcast_login"))
        requireActivity().setResult(Activity.RESULT_OK)
        FlutterHelper.getInstance().sendSettings()
        trackEvent("done")
        val host = activity as? LoginActivityInterface ?: return
        // A resolved credential goes to onCredentialResolved; otherwise onLoginSuccess is called.
        if (credential != null) host.onCredentialResolved(credential) else host.onLoginSuccess()
    }
}
