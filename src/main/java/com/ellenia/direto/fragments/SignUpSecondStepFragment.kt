/*
 * Runs the second sign-up step, where the user fills in email, telephone, document, birthday and
 * terms acceptance, hands them to a presenter and shows the per-field errors it reports.
 * setupViews wires the toolbar, input masks, date button and finish button, fillFields prefills
 * values and picks which inputs stay editable, and submitForm sends the current texts to the
 * presenter. The presenter then drives showLoading, hideLoading, the show and clear error methods,
 * and finishWithResult. The m*ShouldBeEnabled flags and m*String values are shared state that
 * updateFieldsEnabled reads when loading ends. A field stays editable if it was not prefilled or
 * got an error since the last submit.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.extensions.toApiDate
import com.ellenia.direto.helpers.TextHelper
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.presenters.SignUpSecondStepPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.DateHelper
import com.ellenia.direto.utils.InputMask
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.direto.widgets.CpfInput
import com.ellenia.direto.widgets.DeliveryTextView
import com.ellenia.direto.widgets.GenericMaskedInput
import com.ellenia.direto.widgets.RoundCornersButton
import com.ellenia.kandoSushi.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

open class SignUpSecondStepFragment : BasePresenterFragment() {

    /**
     * These flags are set to true by the matching show*Error when its message is non-empty, and
     * submitForm clears all four. A field flagged this way stays editable when hideLoading
     * re-enables inputs.
     */
    @JvmField var mEmailShouldBeEnabled = false
    @JvmField var mDocumentShouldBeEnabled = false
    @JvmField var mTelephoneShouldBeEnabled = false
    @JvmField var mBirthdayShouldBeEnabled = false
    /**
     * These hold the values last given to fillFields; null or empty means the field was not
     * prefilled, so updateFieldsEnabled leaves it editable.
     */
    @JvmField var mEmailString: String? = null
    @JvmField var mTelephoneString: String? = null
    @JvmField var mDocumentString: String? = null
    @JvmField var mBirthdayString: String? = null
    private var errorField = ""

    /**
     * Subclasses can override this to change the title; the final setupViews reads it when it sets
     * up the toolbar.
     */
    protected open fun getToolbarTitle(): String {
        return resources.getString(R.string.log_in_second_step)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_second_step, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return SignUpSecondStepPresenter()
    }

    /**
     * This needs the inflated view because every lookup goes through requireView. The
     * supportActionBar!! read below relies on setSupportActionBar having been called just before
     * it.
     */
    final override fun setupViews() {
        val color = AppSettings.default.color
        StatusBarColor.setStatusBarColor(getBaseActivity(), color, true)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setBackgroundColor(color)
        requireView().findViewById<RoundCornersButton>(R.id.finishButton)?.let { it.applyColor(color) }
        toolbar!!.title = getToolbarTitle()
        getBaseActivity().setSupportActionBar(toolbar)
        getBaseActivity().supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val terms = requireView().findViewById<DeliveryTextView>(R.id.terms)
        // LinkMovementMethod makes links inside the terms text clickable, while the click listener
        // set at the end of setupViews also toggles the checkbox when this view is tapped.
        terms!!.movementMethod = LinkMovementMethod.getInstance()

        toolbar.setNavigationOnClickListener { getBaseActivity().onBackPressed() }

        requireView().findViewById<ImageButton>(R.id.calendar)!!.setColorFilter(resources.getColor(R.color.password_toggle))
        requireView().findViewById<ImageButton>(R.id.calendar)!!.setOnClickListener { openDatePicker() }
        val birthdayInput = requireView().findViewById<GenericMaskedInput>(R.id.birthday)
        // The masks format text as it is typed; submitForm later turns the masked birthday text
        // into the API format with toApiDate.
        birthdayInput!!.setInputMask(InputMask.Birthday())

        val telephoneInput = requireView().findViewById<GenericMaskedInput>(R.id.telephone)
        telephoneInput!!.setInputMask(InputMask.Telephone())

        val buttonFinish = requireView().findViewById<RoundCornersButton>(R.id.finishButton)
        buttonFinish!!.setOnClickListener { submitForm() }

        val termsTextView = requireView().findViewById<DeliveryTextView>(R.id.terms)
        termsTextView!!.setOnClickListener { requireView().findViewById<CheckBox>(R.id.termsCheckbox)!!.toggle() }
    }

    /**
     * The finish button is hidden and every input disabled, so the form cannot be edited or sent
     * again while the request runs.
     */
    final override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.VISIBLE
        requireView().findViewById<RoundCornersButton>(R.id.finishButton)!!.visibility = View.INVISIBLE
        requireView().findViewById<TextInputEditText>(R.id.email)!!.isEnabled = false
        requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.isEnabled = false
        requireView().findViewById<CpfInput>(R.id.document)!!.isEnabled = false
        requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.isEnabled = false
        requireView().findViewById<ImageButton>(R.id.calendar)!!.isEnabled = false
    }

    /**
     * The button fades in from alpha 0 to 1. Inputs are then re-enabled through
     * updateFieldsEnabled rather than all at once, so prefilled fields without errors stay locked.
     */
    final override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
        val finishButton = requireView().findViewById<RoundCornersButton>(R.id.finishButton)!!
        finishButton.visibility = View.VISIBLE
        finishButton.alpha = 0.0f
        finishButton.animate().alpha(1f).start()
        updateFieldsEnabled(errorField)
    }

    private fun updateFieldsEnabled(field: String) {
        requireView().findViewById<TextInputEditText>(R.id.email)!!.isEnabled = mEmailShouldBeEnabled || mEmailString.isNullOrEmpty() || field.contains("email")
        requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.isEnabled = mTelephoneShouldBeEnabled || mTelephoneString.isNullOrEmpty() || field.contains("telephone")
        requireView().findViewById<CpfInput>(R.id.document)!!.isEnabled = mDocumentShouldBeEnabled || mDocumentString.isNullOrEmpty() || field.contains("document")
        requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.isEnabled = mBirthdayShouldBeEnabled || mBirthdayString.isNullOrEmpty()
    }

    final override fun showMessage(message: String) {
        Snackbar.make(requireView().findViewById<LinearLayout>(R.id.container), message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Stores the values before showing them, so that updateFieldsEnabled sees the new prefill
     * state.
     */
    fun fillFields(email: String, telephone: String, document: String, birthday: String) {
        mEmailString = email
        mTelephoneString = telephone
        // Every "." and "-" is removed, so "123.456.789-09" becomes "12345678909", which formatCpf
        // then formats again for display. Pattern.quote is needed because a bare "." is a regex
        // wildcard.
        mDocumentString = TextHelper.firstNonEmpty(document)
            .replace(Pattern.quote(".").toRegex(), "")
            .replace(Pattern.quote("-").toRegex(), "")
        mBirthdayString = birthday

        requireView().findViewById<TextInputEditText>(R.id.email)!!.setText(mEmailString)
        requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.setText(mTelephoneString)
        requireView().findViewById<CpfInput>(R.id.document)!!.setText(TextHelper.formatCpf(mDocumentString!!))
        requireView().findViewById<CpfInput>(R.id.document)!!.handleAfterTextChanged()
        // Only the displayed birthday is reformatted; mBirthdayString keeps the value as passed
        // in.
        requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.setText(DateHelper.reformatDate(birthday))

        updateFieldsEnabled(errorField)
        // Focus the first field that is still empty or was reported with an error
        when {
            // A when runs only its first matching branch, so at most one field gets focus, checked
            // in the order email, telephone, document, birthday.
            requireView().findViewById<TextInputEditText>(R.id.email)!!.text.toString().isEmpty() || errorField.contains("email") -> requireView().findViewById<TextInputEditText>(R.id.email)!!.requestFocus()
            requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.text!!.toString().isEmpty() || errorField.contains("telephone") -> requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.requestFocus()
            requireView().findViewById<CpfInput>(R.id.document)!!.text!!.toString().isEmpty() || errorField.contains("document") -> {
                requireView().findViewById<CpfInput>(R.id.document)!!.requestFocus()
                // When the document field takes focus and its displayed text starts with "111",
                // the text is cleared.
                if (requireView().findViewById<CpfInput>(R.id.document)!!.text!!.toString().startsWith("111")) {
                    requireView().findViewById<CpfInput>(R.id.document)!!.setText("")
                }
            }
            requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.text.toString().isEmpty() -> requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.requestFocus()
        }
    }

    /**
     * The message is always set on the wrapper. Only a non-empty message also sets the flag, and
     * because the flag is stored, the field stays editable whether hideLoading runs before or
     * after this call.
     */
    fun showDocumentError(message: String) {
        requireView().findViewById<TextInputLayout>(R.id.document_wrapper)!!.error = message
        if (message.isNotEmpty()) {
            mDocumentShouldBeEnabled = true
            requireView().findViewById<CpfInput>(R.id.document)!!.isEnabled = true
        }
    }

    fun showEmailError(message: String) {
        requireView().findViewById<TextInputLayout>(R.id.email_wrapper)!!.error = message
        if (message.isNotEmpty()) {
            mEmailShouldBeEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.email)!!.isEnabled = true
        }
    }

    fun showTelephoneError(message: String) {
        requireView().findViewById<TextInputLayout>(R.id.telephone_wrapper)!!.error = message
        if (message.isNotEmpty()) {
            mTelephoneShouldBeEnabled = true
            requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.isEnabled = true
        }
    }

    fun showBirthdayError(message: String) {
        requireView().findViewById<TextInputLayout>(R.id.birthday_wrapper)!!.error = message
        if (message.isNotEmpty()) {
            mBirthdayShouldBeEnabled = true
            requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.isEnabled = true
        }
    }

    /**
     * The terms checkbox has no enabled flag because showLoading never disables it.
     */
    fun showTermsError(message: String) {
        requireView().findViewById<CheckBox>(R.id.termsCheckbox)!!.error = message
    }

    /**
     * The clear methods only remove the shown message; they leave the enabled flags as they are
     * until submitForm resets them.
     */
    fun clearEmailError() {
        requireView().findViewById<TextInputLayout>(R.id.email_wrapper)!!.error = null
    }

    fun clearTelephoneError() {
        requireView().findViewById<TextInputLayout>(R.id.telephone_wrapper)!!.error = null
    }

    fun clearDocumentError() {
        requireView().findViewById<TextInputLayout>(R.id.document_wrapper)!!.error = null
    }

    fun clearBirthdayError() {
        requireView().findViewById<TextInputLayout>(R.id.birthday_wrapper)!!.error = null
    }

    fun clearTermsError() {
        requireView().findViewById<CheckBox>(R.id.termsCheckbox)!!.error = null
    }

    // The request failed: the form is usable again
    fun onFinishLoginFailed() {
        hideLoading()
    }

    /**
     * RESULT_OK reaches whatever started this activity for a result, and finish closes the
     * activity right after.
     */
    fun finishWithResult() {
        getBaseActivity().setResult(Activity.RESULT_OK)
        getBaseActivity().finish()
    }

    /**
     * This returns early when the fragment is detached, so the activity!! below only runs once
     * activity has been checked as non-null.
     */
    internal fun openDatePicker() {
        if (activity == null) return
        DatePickerDialog(activity!!, SignUpSecondStepFragmentOpenDatePickerInlinedLetLambda1(this), 1990, 1, 1).show()
    }

    /**
     * Flags are reset first so that only errors reported for this submit keep fields unlocked
     * after loading ends.
     */
    internal fun submitForm() {
        mEmailShouldBeEnabled = false
        mTelephoneShouldBeEnabled = false
        mDocumentShouldBeEnabled = false
        mBirthdayShouldBeEnabled = false

        if (activity != null) { activity!!.hideKeyboard() }
        // The cast throws ClassCastException if the presenter does not implement
        // SignUpSecondStepPresenterInterface.
        val presenter = getPresenter() as SignUpSecondStepPresenterInterface
        // The birthday turns null text into "" and a null toApiDate result into "", so the
        // presenter always receives a non-null string.
        presenter.onFinishLogin(
            requireView().findViewById<TextInputEditText>(R.id.email)!!.text.toString(),
            requireView().findViewById<GenericMaskedInput>(R.id.telephone)!!.text!!.toString(),
            requireView().findViewById<CpfInput>(R.id.document)!!.text!!.toString(),
            (requireView().findViewById<GenericMaskedInput>(R.id.birthday)!!.text?.toString() ?: "").toApiDate() ?: "",
            requireView().findViewById<CheckBox>(R.id.termsCheckbox)!!.isChecked
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
