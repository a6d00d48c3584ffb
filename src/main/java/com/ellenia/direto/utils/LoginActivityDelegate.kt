/*
 * Handles a login screen's use of the Play Services Credentials API: fetching a saved credential,
 * deleting one, and turning off auto sign-in on sign out. The view must also be a
 * FragmentActivity, because the clients auto-manage against it and resolution screens are launched
 * from it; it also gets progress and login-success callbacks. A credential resolved in
 * readyToShowLoginDialog or through onActivityResult is cached and pushed to registered
 * CredentialListeners, so the activity must forward its onActivityResult for the resolution path
 * to finish. signOut clears the cache and the listeners and disconnects clients before turning off
 * auto sign-in.
 */
package com.ellenia.direto.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

import timber.log.Timber

class LoginActivityDelegate(
        internal val view: LoginActivityInterface) {

    companion object {

        /**
         * Kept in the companion object, so one value gates the credential request for every
         * instance.
         */
        private var shouldShowLogin = true

    }

    private val listeners = ArrayList<CredentialListener>()

    /**
     * Without Play Services the listener is neither called nor kept. If a credential is already
     * cached it is delivered at once and not stored; otherwise it waits in listeners for
     * onCredentialResolved.
     */
    fun addListener(listener: CredentialListener) {
        if (mIsPlayServicesAvailable) {
            if (savedCredential != null) {
                savedCredential?.let {
                    listener.onCredentialReceived(it)
                }
            } else {
                listeners.add(listener)
            }
        }
    }

    /**
     * Lazy, so the application is asked once per delegate, on first use.
     */
    private val mIsPlayServicesAvailable: Boolean by lazy { DeliveryApplication.getInstance().isPlayServicesAvailable }

    private var credentialClient: GoogleApiClient? = null
    private var signInClient: GoogleApiClient? = null
    private var signOutClient: GoogleApiClient? = null
    private var savedCredential: Credential? = null

    fun readyToShowLoginDialog() {
        // The rest of the class casts view to FragmentActivity, Activity and Context, so a view of
        // any other type fails here first.
        if (view !is FragmentActivity) {
            throw IllegalArgumentException("LoginActivityInterface must be a FragmentActivity")
        }
        view.showProgress(view.isCredentialRequestPending())
        if (mIsPlayServicesAvailable && shouldShowLogin) {

            // Progress stays on only while Smart Lock is not yet enabled; onConnected returns
            // early in that case, so the request is skipped.
            view.showProgress(!view.isSmartLockEnabled())

            try {
                // enableAutoManage with client id 1 ties the client to the activity's lifecycle
                // and connects it without an explicit connect() call.
                credentialClient = GoogleApiClient.Builder(view as Context)
                        .enableAutoManage(view as FragmentActivity,
                                1,
                                GoogleApiClient.OnConnectionFailedListener { })
                        .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                            override fun onConnected(bundle: Bundle?) {
                                if (view.isSmartLockEnabled()) {
                                    return
                                }
                                // The view is told before the request starts, so it can track a
                                // pending request through isCredentialRequestPending.
                                view.requestCredentials()
                                val credentialRequest = CredentialRequest.Builder()
                                        .setPasswordLoginSupported(true)
                                        .build()
                                Auth.CredentialsApi.request(credentialClient!!,
                                        credentialRequest)
                                        .setResultCallback(object : ResultCallback<Result> {
                                            override fun onResult(result: Result) {
                                                val thisResult = result as CredentialRequestResult
                                                val status = thisResult.status
                                                if (status.isSuccess()) {
                                                    // A successful CredentialRequestResult carries the
                                                    // credential, which is cached and sent to listeners
                                                    // before progress is hidden.
                                                    onCredentialResolved(thisResult.credential!!)
                                                    view.showProgress(false)
                                                } else {
                                                    if (thisResult.status
                                                                    .hasResolution()) {
                                                        try {
                                                            // Opens a screen where the user picks or confirms a
                                                            // credential; its outcome comes back through
                                                            // onActivityResult with request code 300.
                                                            thisResult.status
                                                                    .startResolutionForResult(view as Activity,
                                                                            300)
                                                        } catch (exception: IntentSender.SendIntentException) {
                                                            Timber.e(exception,
                                                                    "could not resolve")
                                                            // Progress is hidden on every path that ends here
                                                            // without a credential, so the view never keeps
                                                            // spinning after a failed request.
                                                            view.showProgress(false)
                                                        }

                                                    } else {
                                                        Timber.e(Throwable(),
                                                                "no resolution available")
                                                        view.showProgress(false)
                                                    }
                                                }
                                            }
                                        })
                            }

                            override fun onConnectionSuspended(i: Int) {

                            }
                        })
                        .addApi(Auth.CREDENTIALS_API)
                        .build()
            } catch (exception: IllegalStateException) {
                // enableAutoManage throws IllegalStateException when id 1 is already managed, for
                // example on a second call before disconnectClients; it is only logged.
                Timber.d(exception, "")
            }
        } else {
            Timber.d("nem tem")
        }
    }

    fun onActivityResult(requestCode: Int,
                         resultCode: Int,
                         data: Intent?) {
        // Only the credential resolution started in readyToShowLoginDialog is handled. Progress is
        // hidden whatever the result code, and a credential is taken only from a RESULT_OK intent
        // that contains one.
        if (requestCode == 300) {
            view.showProgress(false)
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val credential = it.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                    if (credential != null) {
                        onCredentialResolved(credential)

                    }
                }
            }
        }
    }

    private fun onCredentialResolved(credential: Credential) {
        // Listeners stay registered after being notified, so a later credential also reaches them,
        // until signOut clears the list.
        savedCredential = credential
        if (listeners.isNotEmpty()) {
            listeners.forEach { listener ->
                savedCredential?.let {
                    listener.onCredentialReceived(it)
                }
            }
        }

    }


    fun deleteCredential(credential: Credential) {
        // Without Play Services nothing can be deleted, so login simply continues.
        if (!mIsPlayServicesAvailable) {
            view.onLoginSuccess()
            return
        }
        // Releases id 2 from the previous client first; otherwise a repeated call would try to
        // auto-manage a second client under the same id.
        signInClient?.stopAutoManage(view as FragmentActivity)
        signInClient = GoogleApiClient.Builder(view as FragmentActivity)
                .enableAutoManage(view as FragmentActivity,
                        2,
                        object : GoogleApiClient.OnConnectionFailedListener {
                            override fun onConnectionFailed(result: ConnectionResult) {
                                // Every outcome of this flow ends in onLoginSuccess: connection
                                // failure, suspension, and a delete that succeeds or fails.
                                view.onLoginSuccess()
                            }
                        })
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnected(bundle: Bundle?) {
                        Auth.CredentialsApi.delete(signInClient!!,
                                credential)
                                .setResultCallback(object : ResultCallback<Result> {
                                    override fun onResult(result: Result) {
                                        val status = result as Status
                                        if (!status.status.isSuccess()) {
                                            if (status.status
                                                            .hasResolution()) {
                                                try {
                                                    // A resolution screen is launched with request code
                                                    // 301, and onLoginSuccess still runs right after
                                                    // without waiting for it.
                                                    status.status
                                                            .startResolutionForResult(view as Activity,
                                                                    301)
                                                } catch (exception: IntentSender.SendIntentException) {
                                                    exception.printStackTrace()
                                                }

                                            }
                                        }
                                        view.onLoginSuccess()
                                    }
                                })

                    }

                    override fun onConnectionSuspended(i: Int) {
                        view.onLoginSuccess()
                    }
                })
                .addApi(Auth.CREDENTIALS_API)
                .build()
    }

    fun signOut(function: () -> Unit) {
        // Empties the list in place, so the cache and the listeners are both cleared before the
        // new client is built.
        listeners.removeAll(listeners)
        disconnectClients()
        savedCredential = null
        if (mIsPlayServicesAvailable) {
            // This client is not auto-managed, so it needs the explicit connect() below and is
            // disconnected only by disconnectClients.
            signOutClient = GoogleApiClient.Builder(view as FragmentActivity)
                    .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                        override fun onConnected(bundle: Bundle?) {
                            Auth.CredentialsApi.disableAutoSignIn(signOutClient!!)
                                    .setResultCallback(object : ResultCallback<Result> {
                                        override fun onResult(result: Result) {
                                            val status = result as Status
                                            // The callback runs as soon as a result arrives,
                                            // before its status is checked; on failure a
                                            // resolution may still be launched with request code
                                            // 302.
                                            function()

                                            if (!status.status
                                                            .isSuccess()) {
                                                if (status.status
                                                                .hasResolution()) {
                                                    try {
                                                        status.status.startResolutionForResult(view as Activity, 302)
                                                    } catch (exception: IntentSender.SendIntentException) {
                                                        exception.printStackTrace()
                                                    }

                                                }
                                            }
                                        }
                                    })
                        }

                        override fun onConnectionSuspended(i: Int) {

                        }
                    })
                    .addApi(Auth.CREDENTIALS_API)
                    .build()
            signOutClient!!.connect()

        } else {
            // Without Play Services the callback runs at once, on the caller's thread.
            function()
        }
    }

    /**
     * Only connected clients are touched. Stopping auto-management of credentialClient frees id 1,
     * so readyToShowLoginDialog can build a new client later. signInClient is left to
     * deleteCredential, which stops its auto-management itself.
     */
    fun disconnectClients() {
        if (credentialClient != null) {
            if (credentialClient?.isConnected()!!) {
                credentialClient?.stopAutoManage(view as FragmentActivity)
                credentialClient?.disconnect()
            }
        }

        if (signOutClient != null) {
            if (signOutClient?.isConnected()!!) {
                signOutClient?.disconnect()
            }
        }
    }
}
