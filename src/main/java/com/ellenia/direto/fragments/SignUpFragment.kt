/*
 * Runs the sign-up screen: it wires input masks, listeners and text-change streams onto the form,
 * collects the field values into the presenter's signUp call, and lets the presenter report back
 * through loading, per-field error, toast and success callbacks. The `from` argument read at view
 * creation tags every analytics event. mSignUpMethod records whether the last attempt went through
 * Facebook or the normal form. Editing email or document hides that field's reset-password link
 * and clears its error. The host activity must implement LoginActivityInterface.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.toApiDate
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface
import com.ellenia.direto.presenters.SignUpPresenter
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import com.google.android.gms.auth.api.credentials.Credential
import com.jakewharton.rxbinding.widget.editorActions
import com.jakewharton.rxbinding.widget.textChanges

import kotlinx.android.synthetic.main.fragment_sign_up.*

class SignUpFragment : BasePresenterFragment(), CredentialListener {

	var mCredential: Credential? = null
	var mSignUpMethod = "normal"
	private var from = ""

	override fun createPresenter() = SignUpPresenter()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?): View {
		// A missing arguments Bundle is replaced by an empty one, so the lookup yields "tab_bar"
		// instead of failing.
		from = (arguments ?: Bundle()).getString("from", "tab_bar")
		return inflater.inflate(R.layout.fragment_sign_up, container, false)
	}

	override fun setupViews() {
		calendar.setColorFilter(resources.getColor(R.color.password_toggle))
		birthday.setInputMask(InputMask.Birthday())
		telephone.setInputMask(InputMask.Telephone())
		terms.movementMethod = LinkMovementMethod.getInstance()

		terms.setOnClickListener { terms_checkbox.toggle() }

		calendar.setOnClickListener { openDatePicker() }
		sign_up_button.setOnClickListener { submitSignUp() }
		facebook_signin_button.setOnClickListener { loginWithFacebook() }
		reset_password_with_email.setOnClickListener { resetPasswordWithEmail() }
		reset_password_with_document.setOnClickListener { resetPasswordWithDocument() }
		// Each IME action id from the repeat-password field is routed to onEditorAction, so Done
		// on the last field submits the form.
		repeat_password.editorActions()
			.subscribe { onEditorAction(it) }
		email.textChanges()
			.subscribe { onEmailTextChanged() }
		document.textChanges()
			.subscribe { onDocumentTextChanged() }

		terms_checkbox.setOnCheckedChangeListener { _, _ ->
			terms_checkbox.error = null
		}
		(activity as LoginActivityInterface).setCredentialListener(this)
	}

	private fun trackEvent(name: String) {
		// With from = "tab_bar" the event carries {"from": "tab_bar"}; only an explicit empty
		// argument sends it without extras.
		if (from.isNotEmpty()) {
			analytics.trackEvent("auth", name, mapOf("from" to from))
		} else {
			analytics.trackEvent("auth", name)
		}
	}

	internal fun onEmailTextChanged() {
		if (reset_password_with_email.visibility == View.VISIBLE) {
			reset_password_with_email.visibility = View.GONE
		}
		email_wrapper.error = null
		// The error is cleared first, so a stale suggestion disappears once suggestEmailDomain
		// returns null for the new text.
		val suggestedEmail = ValidationUtil.suggestEmailDomain(email!!.text.toString()) ?: return
		val primarySpanString = getString(R.string.you_meant, suggestedEmail)
		val sequence = Utils.makeClickableSpan(
			primarySpanString, suggestedEmail,
			SignUpFragmentOnEmailTextChangedCharSequenceClosure(this, suggestedEmail)
		)
		email_wrapper.error = sequence
		// The error TextView is looked up by id and given a link movement method so the clickable
		// span in the suggestion responds to taps; if that view is not found, nothing is set.
		email_wrapper.findViewById<TextView>(com.ellenia.direto.R.id.textinput_error)?.movementMethod =
			LinkMovementMethod.getInstance()
	}

	internal fun onDocumentTextChanged() {
		if (reset_password_with_document.visibility == View.VISIBLE) {
			reset_password_with_document.visibility = View.GONE
		}
		document_wrapper.error = null
	}

	// Disables every input while a request runs so the form cannot be resubmitted or edited
	// mid-request.
	override fun showLoading() {
		setFieldsEnabled(false)
		loading?.visibility = View.VISIBLE
	}

	override fun hideLoading() {
		setFieldsEnabled(true)
		loading?.visibility = View.GONE
	}

	override fun showError(message: String) {
		Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
	}

	// Prefills the form from a picked credential: the name only when the credential has one, and
	// the email from its id.
	override fun onCredentialReceived(credential: Credential) {
		mCredential = credential
		if (credential.getName() != null) name?.setText(credential.getName())
		email?.setText(credential.getId())
	}

	// Announces the login by local broadcast, marks the activity result OK, then hands control
	// back to the activity, either with the credential to resolve or as a plain success.
	override fun onSignUpSuccess(credential: Credential?) {
		LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("broadcast_login"))
		requireActivity().setResult(Activity.RESULT_OK)
		FlutterHelper.getInstance().sendSettings()
		trackEvent("done")
		if (credential != null) {
			(activity as LoginActivityInterface).onCredentialResolved(credential)
		} else (activity as LoginActivityInterface).onLoginSuccess()
	}

	// Keep this list in step with the layout; any control left out stays usable during loading.
	private fun setFieldsEnabled(enable: Boolean) {
		name.isEnabled = enable
		document.isEnabled = enable
		telephone.isEnabled = enable
		email.isEnabled = enable
		password.isEnabled = enable
		repeat_password.isEnabled = enable
		birthday.isEnabled = enable
		terms.isEnabled = enable
		terms_checkbox.isEnabled = enable
		reset_password_with_email.isEnabled = enable
		reset_password_with_document.isEnabled = enable
		facebook_signin_button.isEnabled = enable
		sign_up_button.isEnabled = enable
	}

	fun setNameError(error: String?) {
		name_wrapper.error = error
	}

	fun setDocumentError(error: String?) {
		document_wrapper.error = error
	}

	fun setEmailError(error: String?) {
		email_wrapper.error = error
	}

	fun setTelephoneError(error: String?) {
		telephone_wrapper.error = error
	}

	fun setBirthdayError(error: String?) {
		birthday_wrapper.error = error
	}

	fun setPasswordError(error: String?) {
		password_wrapper.error = error
	}

	fun setRepeatPasswordError(error: String?) {
		repeat_password_wrapper.error = error
	}

	fun setTermsError(error: String?) {
		terms_checkbox.error = error
	}

	internal fun openDatePicker() {
		// Skipped when the fragment has no activity, since the dialog needs one as its context.
		activity?.let {
			// DatePickerDialog months are zero-based, so 1990, 1, 1 opens on 1 February 1990.
			val dpd = DatePickerDialog(
				it, SignUpFragmentOpenDatePickerInlinedLetLambda1(this), 1990,
				1, 1
			)
			dpd.show()
		}
	}

	// Returns true only for Done, marking the action consumed; the submit goes through
	// performClick so it follows the same path as tapping the button.
	internal fun onEditorAction(action: Int): Boolean {
		if (action == EditorInfo.IME_ACTION_DONE) {
			sign_up_button.performClick()
			scroll_sign_up.viewTreeObserver
				.addOnGlobalLayoutListener(SignUpFragmentOnEditorActionClosure(this))
			return true
		}
		return false
	}

	internal fun resetPasswordWithEmail() {
		val presenter = presenter as SignUpPresenter
		// The document argument is left empty so the presenter resets by email alone; the document
		// variant below does the reverse.
		presenter.resetPassword(email!!.text.toString(), "")
	}

	internal fun resetPasswordWithDocument() {
		val presenter = presenter as SignUpPresenter
		presenter.resetPassword("", document.text.toString())
	}

	internal fun loginWithFacebook() {
		trackEvent("signup_fb_login")
		// Set before the broadcast so the method is already "facebook" when the login flow starts.
		mSignUpMethod = "facebook"
		val intent = Intent("ready_to_facebook_login")
		LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
	}

	internal fun submitSignUp() {
		// Both events are logged for every form submission, before any validation runs.
		trackEvent("signup_email")
		trackEvent("signup_submit")
		mSignUpMethod = "normal"
		// Reset links are hidden up front; any that should show again are expected to be restored
		// from the presenter's response.
		reset_password_with_email.visibility = View.GONE
		reset_password_with_document.visibility = View.GONE
		val presenter = presenter as SignUpPresenterInterface
		presenter.signUp(
			name.text.toString(),
			document.text.toString(),
			email.text.toString(),
			birthday.text.toString().toApiDate() ?: "",
			telephone.text.toString(),
			password.text.toString(),
			repeat_password.text.toString(),
			terms_checkbox.isChecked
		)
	}

	companion object
}
