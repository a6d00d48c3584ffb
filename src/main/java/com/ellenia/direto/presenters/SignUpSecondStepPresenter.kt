/*
 * Drives the second step of sign-up. restoreArguments takes the user's identifier from the bundle.
 * onViewCreated observes the configured store so the terms block can be set up. onFinishLogin
 * validates every field and, if all pass, sends the second-step login request through
 * SignUpSecondStepLoginSubscriber. That subscriber feeds the response into onGotResponse, which
 * either maps failure codes to field errors or saves the logged-in user. The pending subscription
 * is kept so onDestroy can cancel it.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.extensions.observeValue
import com.ellenia.direto.fragments.SignUpSecondStepFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.repositories.StoreRepository
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.Utils
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import rx.Subscription

class SignUpSecondStepPresenter : SimplePresenter<SignUpSecondStepFragment>(), SignUpSecondStepPresenterInterface {
    /**
     * Lazy, so the store is only requested for the configured store id on first access, which
     * happens in onViewCreated.
     */
    private val storeLiveData by lazy {
        storeRepository.getStore(AppSettings.default.storeId)
    }
    internal val storeRepository by lazy {
        StoreRepository()
    }
    private val userRepository by lazy {
        UserRepository()
    }

    /**
     * Kept so onDestroy can cancel an in-flight login request.
     */
    private var subscription: Subscription? = null
    /**
     * Set only by restoreArguments; onFinishLogin's request dereferences it with !!, so it must be
     * set before a valid submit.
     */
    private var userIdentifier: String? = null
    /**
     * Starts false, so unaccepted terms block submission only after this has been set to true.
     */
    internal var termsRequired = false

    /**
     * A null bundle or a missing "user" entry leaves userIdentifier null and the fragment
     * unchanged.
     */
    override fun restoreArguments(bundle: Bundle?) {
        val user = bundle?.getParcelable<User>("user")

        if (user != null) {
            userIdentifier = user.identifier
            val initializeBundleAction = SignUpSecondStepPresenterInitializeBundleClosure(user)
            withFragment(initializeBundleAction)
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val value = storeLiveData
        val loadStoreAction = SignUpSecondStepPresenterOnLoadStoreClosure(this)
        value.observeValue(loadStoreAction)
    }

    /**
     * Every check runs rather than stopping at the first failure, so all invalid fields show
     * errors together and each valid field clears its old error. For example, a bad email plus a
     * bad phone shows both errors, leaves isValid false, and sends no request.
     */
    override fun onFinishLogin(email: String?, telephone: String?, document: String?, birthDate: String?, termsAccepted: Boolean) {
        val isEmailValid = ValidationUtil.isValidEmail(email)
        var isValid = true
        if (!isEmailValid) {
            isValid = false
            withFragment { fragment ->
                val string = app.getString(R.string.invalid_email)
                fragment.showEmailError(string)
            }
        } else {
            withFragment { fragment -> fragment.clearEmailError() }
        }

        val isPhoneValid = ValidationUtil.isValidPhone(telephone)
        if (!isPhoneValid) {
            withFragment { fragment ->
                val string = app.getString(R.string.invalid_telephone)
                fragment.showTelephoneError(string)
            }

            isValid = false
        } else {
            withFragment { fragment -> fragment.clearTelephoneError() }
        }

        val isDocumentValid = ValidationUtil.isValidDocument(document)
        if (!isDocumentValid) {
            withFragment { fragment ->
                val string = app.getString(R.string.invalid_document)
                fragment.showDocumentError(string)
            }

            isValid = false
        } else {
            withFragment { fragment -> fragment.clearDocumentError() }
        }

        val isBirthdayValid = ValidationUtil.isValidBirthday(birthDate)
        if (!isBirthdayValid) {
            withFragment { fragment ->
                val string = app.getString(R.string.invalid_birthday)
                fragment.showBirthdayError(string)
            }

            isValid = false
        } else {
            withFragment { fragment -> fragment.clearBirthdayError() }
        }

        // The terms error is shown only when terms are both required and unaccepted; in every
        // other case it is cleared.
        if (!termsAccepted && termsRequired) {
            withFragment { fragment ->
                fragment.showTermsError(app.getString(R.string.you_need_to_accept_the_terms))
            }

            isValid = false
        } else {
            withFragment { fragment -> fragment.clearTermsError() }
        }

        if (isValid) {
            val storeEncoded = AppSettings.default.storeEncoded
            // With no encoded store, validation passes but nothing is sent and no message is
            // shown.
            if (storeEncoded == null) {
                return
            }

            val application = DeliveryApplication.getInstance()
            val webservices = application.webservices
            val appKey = AppSettings.default.brand
            // Throws if restoreArguments found no user, because userIdentifier is dereferenced
            // with !!.
            val observable = webservices.loginSecondStep(appKey, storeEncoded, userIdentifier!!, email, telephone, document, birthDate, Utils.getDeviceDescription()).compose(DefaultSchedulers.transformer())
            val subscriber = SignUpSecondStepLoginSubscriber(this)
            // The stored subscription is what onDestroy unsubscribes.
            subscription = observable.subscribe(subscriber)
        }
    }

    /**
     * A Fail or Error status is resolved by code: a duplicate document goes to the document field,
     * a duplicate email to the email field, and any other code to a generic message. Nothing is
     * saved in these cases.
     */
    fun onGotResponse(loginResponse: LoginResponse) {
        if (loginResponse.statusType == BaseResponseOld.Status.Fail || loginResponse.statusType == BaseResponseOld.Status.Error) {
            val code = loginResponse.code
            if (code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                withFragment { fragment ->
                    val string = app.getString(R.string.duplicate_document)
                    fragment.showDocumentError(string)
                }
            } else if (code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                withFragment { fragment ->
                    val string = app.getString(R.string.duplicate_email)
                    fragment.showEmailError(string)
                }
            } else {
                withFragment { fragment ->
                    val string = app.getString(R.string.generic_error)
                    fragment.showMessage(string)
                }
            }

            return
        }
        // On success, data, user, token and accessToken are all dereferenced with !!, so any
        // missing one throws here.
        val data = loginResponse.data!!
        val user = data.user
        val data2 = loginResponse.data!!
        val token = data2.token
        val saveLoggedUserAction = SignUpSecondStepPresenterSaveLoggedUserClosure(this)
        userRepository.saveLoggedUser(user!!, token!!.accessToken!!, saveLoggedUserAction)
    }

    /**
     * Unsubscribing before super.onDestroy stops the subscriber from calling back into this
     * presenter after it is destroyed.
     */
    override fun onDestroy() {
        if (subscription != null) {
            subscription?.unsubscribe()
            subscription = null
        }

        super.onDestroy()
    }

    companion object
}
