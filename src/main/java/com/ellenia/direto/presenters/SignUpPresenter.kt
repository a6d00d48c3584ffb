/*
 * Drives the sign-up screen: it watches the cached store, styles the sign-up button and shows or
 * hides the terms line. It checks every form field, posts the sign-up request and maps the reply
 * to field errors or a saved login. It can also ask for a password reset when the reply reports a
 * duplicate document or email. Results reach the fragment only through runOnView, and both request
 * subscriptions are dropped in onDestroy.
 */
package com.ellenia.direto.presenters

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.fragments.SignUpFragment
import com.ellenia.direto.fragments.SignUpFragmentSetTermsOfUseUrlTermsOfUseClosure
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface
import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.ResetPasswordResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.direto.utils.ColorUtil
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.extensions.applyColor
import com.ellenia.direto.extensions.toClickable
import com.ellenia.kandoSushi.R
import com.google.android.gms.auth.api.credentials.Credential

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import kotlinx.android.synthetic.main.fragment_sign_up.*

import rx.Subscriber
import rx.Subscription

import timber.log.Timber

class SignUpPresenter : SimplePresenter<SignUpFragment>(),
    SignUpPresenterInterface {

    /**
     * Latest store from storeLiveData; stays null until the first emission, so signUp and
     * resetPassword must cope with it missing.
     */
    internal var store: BasicStore? = null

    /**
     * Filled only once all fields pass validation, just before the sign-up request is sent.
     */
    internal var credential: Credential? = null

    /**
     * Read from saved state by restoreArguments and passed to saveUser after a successful sign-up;
     * stays false when the key is absent.
     */
    private var fromLandingPage = false

    private val mUserRepository: UserRepository by lazy { UserRepository() }

    internal val storeRepository: StoreRepository by lazy { StoreRepository() }

    private var signUpSubscription: Subscription? = null

    /**
     * Lazy, so the repository query runs on first access, in onCreate.
     */
    private val storeLiveData: LiveData<BasicStore> by lazy { storeRepository.findBasicStore() }

    /**
     * Kept like signUpSubscription so onDestroy can cancel a reset request still in flight.
     */
    private var resetPasswordSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observing with the presenter as lifecycle owner stops updates once the presenter is
        // destroyed; each emission overwrites the store field before the view is touched.
        storeLiveData.observe(this@SignUpPresenter, Observer { store ->
            this@SignUpPresenter.store = store

            if (store != null) {
                runOnView {

                    val primaryColor = store.primaryColor

                    // set primary color
                    it.sign_up_button.applyColor(ColorUtil.parseColor(primaryColor))

                    // terms
                    val termsUrl = store.termsUrl

                    // A store with no terms URL hides the whole terms row, and signUp then does
                    // not require acceptance.
                    if (termsUrl.isNullOrEmpty()) {
                        it.termsWrapper.visibility = View.GONE
                    } else {
                        val termsOfUseStr = it.getString(R.string.terms_of_use)
                        val clickableSpanStr = termsOfUseStr.toClickable(
                            SignUpFragmentSetTermsOfUseUrlTermsOfUseClosure(it, termsUrl)
                        )

                        val termsStr = it.getString(R.string.read_and_accept_the_terms)
                        // Builds one line from the lead text, the clickable terms link and a
                        // closing period, so the link reads as part of the sentence.
                        it.terms.text = TextUtils.concat(termsStr, clickableSpanStr, ".")

                        it.termsWrapper.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    override fun restoreArguments(savedState: Bundle?) {
        if (savedState == null) {
            return
        }

        // Bundle.getBoolean returns false for a missing key, so an absent flag means the flow did
        // not start on the landing page.
        fromLandingPage = savedState.getBoolean("from_landing_pf")
    }

    /**
     * Unsubscribing first keeps pending callbacks from calling runOnView after teardown; the
     * fields are nulled so a second call does nothing.
     */
    override fun onDestroy() {
        signUpSubscription?.let {
            it.unsubscribe()
            signUpSubscription = null
        }

        resetPasswordSubscription?.let {
            it.unsubscribe()
            resetPasswordSubscription = null
        }

        super.onDestroy()
    }

    override fun signUp(
        name: String,
        document: String,
        email: String,
        birthday: String,
        telephone: String,
        password: String,
        repeatPassword: String,
        acceptedTerms: Boolean
    ) {

        // Every check runs even after one fails, so all invalid fields show their errors at once
        // and valid ones have old errors cleared. For example, a bad name and a bad email both
        // show errors, and the method then stops before sending.
        var valid = true
        // Read from whatever store has arrived; if none has, this is null and the terms check
        // passes without acceptance.
        val termsUrl = store?.termsUrl

        if (!ValidationUtil.isValidName(name)) {
            runOnView {
                it.setNameError(app.getString(R.string.invalid_name))
            }

            valid = false
        } else {
            runOnView { it.setNameError(null) }
        }

        if (!ValidationUtil.isValidEmail(email)) {
            runOnView(SignUpPresenterValidateFieldsClosure3(this))
            valid = false
        } else {
            runOnView { it.setEmailError(null) }
        }

        if (!ValidationUtil.isValidDocument(document)) {
            runOnView(SignUpPresenterValidateFieldsClosure5(this))
            valid = false
        } else {
            runOnView { it.setDocumentError(null) }
        }

        if (!ValidationUtil.isValidBirthday(birthday)) {
            runOnView(SignUpPresenterValidateFieldsClosure9(this))
            valid = false
        } else {
            runOnView { it.setBirthdayError(null) }
        }

        if (!ValidationUtil.isValidPhone(telephone)) {
            runOnView(SignUpPresenterValidateFieldsClosure7(this))
            valid = false
        } else {
            runOnView { it.setTelephoneError(null) }
        }

        if (!ValidationUtil.isValidPassword(password)) {
            runOnView {
                it.setPasswordError(app.getString(R.string.short_password))
            }
            valid = false
        } else {
            runOnView { it.setPasswordError(null) }
        }

        if (!ValidationUtil.isSamePassword(password, repeatPassword)) {
            runOnView(SignUpPresenterValidateFieldsClosure13(this))
            valid = false
        } else {
            runOnView { it.setRepeatPasswordError(null) }
        }

        // Acceptance is required only when the store publishes a terms URL, matching the
        // visibility rule in onCreate.
        if (!acceptedTerms && !termsUrl.isNullOrEmpty()) {
            runOnView(SignUpPresenterValidateFieldsClosure15(this))
            valid = false
        } else {
            runOnView { it.setTermsError(null) }
        }

        if (!valid) return

        // Built before the store id lookup, so it is set even when the request below is never
        // sent.
        credential = Credential.Builder(email)
            .setName(name)
            .setPassword(password)
            .build()

        // A store id from AppSettings wins over the observed store's id; if neither exists, the
        // method returns silently without showing loading.
        val storeId = AppSettings.default.storeEncoded ?: store?.encodedId ?: return

        runOnView { it.showLoading() }

        val webservice = DeliveryApplication.getInstance().webservices
            .signUp(
                AppSettings.default.brand,
                storeId,
                name,
                email,
                document,
                birthday,
                telephone,
                password,
                "testes"
            ).compose(DefaultSchedulers.applySchedulers())

        // onNext hands the reply to onGotResponse, and loading is hidden by onCompleted on success
        // or by onError on failure.
        signUpSubscription = webservice.subscribe(object : Subscriber<SignUpResponse>() {
            override fun onNext(t: SignUpResponse) {
                onGotResponse(t)
            }

            override fun onCompleted() {
                runOnView { it.hideLoading() }
            }

            override fun onError(e: Throwable?) {
                runOnView {
                    it.showError(app.getString(R.string.generic_error))
                }
                runOnView { it.hideLoading() }
            }
        })
    }

    /**
     * Also triggered from the duplicate-document and duplicate-email paths, using the same store
     * id fallback as signUp.
     */
    fun resetPassword(email: String, document: String) {
        val storeId = AppSettings.default.storeEncoded ?: store?.encodedId ?: return

        runOnView { it.showLoading() }

        val webservice = DeliveryApplication.getInstance().webservices
            .resetPassword(AppSettings.default.brand, storeId, email, document)
            .compose(DefaultSchedulers.applySchedulers())

        resetPasswordSubscription = webservice.subscribe(object : Subscriber<ResetPasswordResponse>() {
            override fun onNext(t: ResetPasswordResponse) {
                onGotResetPasswordResponse(t)
            }

            override fun onCompleted() {
                runOnView { it.hideLoading() }
            }

            override fun onError(e: Throwable?) {
                runOnView {
                    it.showError(app.getString(R.string.generic_network_error))
                }
                runOnView { it.hideLoading() }
            }
        })
    }

    /**
     * Handles three cases in order: success shows a confirmation dialog, a failure with a message
     * hands that message to the closure, and anything else is logged and shown as a generic error.
     */
    internal fun onGotResetPasswordResponse(response: ResetPasswordResponse) {
        if (response.statusType == BaseResponseOld.Status.Success) {
            runOnView {
                // The fragment may be detached with no context, and then the dialog is skipped.
                val context = it.context ?: return@runOnView
                DialogBuilder(context)
                    .setMessage(R.string.recover_password_success)
                    .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .show()
            }

            return
        }

        if (response.message.isNotEmpty()) {
            runOnView(SignUpPresenterOnGotResetPasswordResponseClosure2(response))

            return
        }

        // A fresh Throwable is logged only for its stack trace, since the reply carries no
        // message.
        Timber.e(Throwable(), "Error trying to reset password")

        runOnView {
            it.showError(app.getString(R.string.generic_error))
        }
    }

    /**
     * Fail and Error statuses become UI errors; any other status is treated as success and needs
     * both a user and an access token.
     */
    internal fun onGotResponse(response: SignUpResponse) {
        if (response.statusType == BaseResponseOld.Status.Fail || response.statusType == BaseResponseOld.Status.Error) {
            if (response.code != null) {
                // A duplicate document marks the document field and reveals the reset-by-document
                // option; a duplicate email does the same for the email field.
                if (response.code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                    runOnView {
                        it.document_wrapper.error = it.getString(R.string.duplicate_document)
                        it.reset_password_with_document.visibility = View.VISIBLE
                    }

                    return
                }

                if (response.code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                    runOnView {
                        it.email_wrapper.error = it.getString(R.string.duplicate_email)
                        it.reset_password_with_email.visibility = View.VISIBLE
                    }

                    return
                }

                // Failures with an unknown code or no code at all both fall back to the generic
                // error dialog.
                runOnView {
                    it.showError(app.getString(R.string.generic_error))
                }

                return
            }

            runOnView {
                it.showError(app.getString(R.string.generic_error))
            }

            return
        }

        val loginWrapper = response.data
        val token = response.data?.token
        // If the reply lacks the user or the access token, the method returns with no message
        // shown.
        val user  = loginWrapper?.user ?: return
        val authToken = token?.accessToken ?: return

        // fromLandingPage tells saveUser where the flow started, and the closure receives the
        // presenter to continue after the user is saved.
        mUserRepository.saveUser(user, authToken, fromLandingPage, SignUpPresenterSaveLoggedUserClosure(this))
    }
}
