/*
 * Presenter for a second sign-up step that collects email, phone, document and birthday for the
 * logged-in user. On create it observes the stored user. Each emission is relayed through a
 * BehaviorSubject whose subscriber fetches fresh user data from the server, stores it, caches its
 * token and fills the form. On submit, onFinishLogin validates the fields and sends them with the
 * cached user id and token. onGotResponse then maps failure codes to field errors, or saves the
 * returned user and token and notifies the view.
 */
package com.ellenia.direto.presenters

import android.os.Bundle
import androidx.lifecycle.Observer
import com.ellenia.direto.base.DefaultSchedulers
import com.ellenia.direto.fragments.FillAdditionalUserInfoFragment
import com.ellenia.direto.interfaces.presenters.SignUpSecondStepPresenterInterface
import com.ellenia.direto.model.entity.User
import com.ellenia.direto.model.wrapper.BaseResponseOld
import com.ellenia.direto.model.wrapper.LoginResponse
import com.ellenia.direto.model.wrapper.SignUpResponse
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.OnNextSubscriber
import com.ellenia.direto.utils.ValidationUtil
import com.ellenia.kandoSushi.R
import rx.Subscriber
import rx.Subscription
import rx.subjects.BehaviorSubject

class FillAdditionalUserInfoPresenter : SimplePresenter<FillAdditionalUserInfoFragment>(), SignUpSecondStepPresenterInterface {

    /**
     * Only the submission request is kept here, so onDestroy can cancel it; the retrieval request
     * is not stored.
     */
    private var subscription: Subscription? = null

    private var user: User? = null


    /**
     * Relays every stored-user emission into a server refresh via the subscriber set up in
     * onCreate.
     */
    private val userSubject = BehaviorSubject.create<User>()
    /**
     * Starts empty and is replaced by the token from a successful retrieveCurrentUserInfo; the
     * submission sends whatever value is cached at that moment.
     */
    private var token: String? = ""


    private val webservices by lazy { createWebservices() }
    private val userRepository by lazy { createUserRepository() }

    /**
     * Lazy, so the repository and its query are first created when onCreate observes them.
     */
    private val userLiveData by lazy { userRepository.findLoggedUser() }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        userLiveData.observe(this, Observer{u ->
            user = u
            userSubject.onNext(u)
        })
        // Refresh the user's data from the server whenever the stored user is emitted
        userSubject.asObservable().subscribe(object: OnNextSubscriber<Any?>() {
            override fun onNext(data: Any?) {

                retrieveCurrentUserInfo()
            }
        })
    }

    override fun onDestroy() {
        subscription?.let {
            it.unsubscribe()
            subscription = null
        }
        super.onDestroy()
    }


    override fun onFinishLogin(email: String?, phone: String?, document: String?, birthday: String?, documentIsMandatory: Boolean) {
        // Every field is checked without stopping at the first failure, so all errors show
        // together; passing an empty string clears a field's earlier error.
        var isValid = true

        if(!ValidationUtil.isValidEmail(email)) {
            runOnView { view!!.showEmailError(app.getString(R.string.invalid_email)) }
            isValid = false
        } else runOnView { view!!.showEmailError("") }

        if(!ValidationUtil.isValidPhone(phone)) {
            runOnView { view!!.showPhoneError(app.getString(R.string.invalid_telephone)) }
            isValid = false
        } else runOnView { view!!.showPhoneError("") }

        if (!ValidationUtil.isValidDocument(document)) {
            runOnView { view!!.showDocumentError(app.getString(R.string.invalid_document)) }
            isValid = false
        } else runOnView { view!!.showDocumentError("") }

        if(!ValidationUtil.isValidBirthday(birthday)) {
            runOnView { view!!.showBirthdayError(app.getString(R.string.invalid_birthday)) }
            isValid = false
        } else runOnView { view!!.showBirthdayError("") }

        if(!isValid) return

        // Without an encoded store, a valid submission is dropped with no message.
        val store = AppSettings.default.storeEncoded ?: return

        // user is set only by the LiveData observer, so submitting before it has emitted throws on
        // user!!.
        subscription = webservices.additionalUserInfo(AppSettings.default.brand, store, user!!.id!!, email, phone, document, birthday, token!!)
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : Subscriber<Any?>() {

                    override fun onNext(o: Any?) {
                        val response = o as LoginResponse
                        onGotResponse(response)
                    }

                    // On success the loading indicator is hidden twice, here and in onGotResponse.
                    override fun onCompleted() {
                        runOnView { view!!.hideLoading() }
                    }

                    override fun onError(e: Throwable) {
                        runOnView { view!!.hideLoading() }
                        runOnView { view!!.showGenericError(app.getString(R.string.generic_error)) }
                    }
                })
    }

    fun onGotResponse(response: LoginResponse) {
        runOnView { view!!.hideLoading() }
        // Both Fail and Error count as failure; a duplicate document or email goes to that field,
        // any other code to the generic message.
        if (response.statusType == BaseResponseOld.Status.Fail || response.statusType == BaseResponseOld.Status.Error) {
            val code = response.code
            if (code == SignUpResponse.CODE_DUPLICATE_DOCUMENT) {
                runOnView { view!!.showDocumentError(app.getString(R.string.duplicate_document)) }
            } else if (code == SignUpResponse.CODE_DUPLICATE_EMAIL) {
                runOnView { view!!.showEmailError(app.getString(R.string.duplicate_email)) }
            } else {
                runOnView { view!!.showGenericError(app.getString(R.string.generic_error)) }
            }
            return
        }
        val user = response.data!!.user!!
        val token = response.data!!.token!!
        // The view learns the user was saved only from this callback, after the save finishes.
        userRepository.saveUser(user, token.value!!) {
            runOnView { view!!.onUserSaved() }
        }
    }

    private fun retrieveCurrentUserInfo() {
        val store = AppSettings.default.storeEncoded ?: return
        webservices.retrieveUser(AppSettings.default.brand, store, userRepository.currentUserId())
                .compose(DefaultSchedulers.transformer())
                .subscribe(object : OnNextSubscriber<Any?>() {

                    override fun onNext(o: Any?) {
                        val response = o as LoginResponse

                        // A refresh counts only with Success status and a non-null user; the token
                        // is then cached for later submissions and stored with the user.
                        if(response.statusType == BaseResponseOld.Status.Success && response.data != null && response.data?.user != null) {
                            token = response.data!!.token!!.value
                            userRepository.saveUser(response.data!!.user!!, response.data!!.token!!.value!!)
                            runOnView { view!!.fillUserInfo(response.data!!.user!!) }
                        } else runOnView {
                            view!!.showGenericError(app.getString(R.string.generic_error))
                        }
                    }

                    // On a network error the cached token and the form stay as they were; only the
                    // generic message is shown.
                    override fun onError(e: Throwable?) {
                        runOnView {
                            view!!.showGenericError(app.getString(R.string.generic_error))
                        }
                    }
                })
    }
}
