/*
 * Hosts a two-page sign-up/login pager and handles Facebook login, loading state and credential
 * results for the login flow. setupViews builds the pager from two child fragments, tracks page
 * changes and registers a Facebook callback that hands the access token to
 * AuthenticationPresenter. A local broadcast receiver is registered only between onStart and
 * onStop. Activity results go either to the credential step (request code 10) or to the Facebook
 * callback manager. Loading state is kept in mIsLoading so it can be re-applied when the views are
 * rebuilt.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.adapters.ViewPagerAdapter
import com.ellenia.direto.base.BasePresenterFragment
import com.ellenia.direto.extensions.analytics
import com.ellenia.direto.extensions.hideKeyboard
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.CredentialListener
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.ellenia.direto.interfaces.NavigationTabInterface
import com.ellenia.direto.interfaces.presenters.BasePresenter
import com.ellenia.direto.presenters.AuthenticationPresenter
import com.ellenia.direto.utils.AppSettings
import com.ellenia.direto.utils.StatusBarColor
import com.ellenia.kandoSushi.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.jakewharton.rxbinding.support.v4.view.RxViewPager
import kotlinx.android.synthetic.main.fragment_authentication.*

class AuthenticationFragment : BasePresenterFragment(), CredentialListener, NavigationTabInterface {
    // Read from the "start_on_sign_up" argument in onCreateView; true selects pager page 0 and
    // false selects page 1.
    private var startOnSignUp = true
    // Stays empty until onCreateView reads the "from" argument, which falls back to "tab_bar" when
    // that key is absent.
    private var fromSource = ""
    // Set by showLoading and hideLoading, then read at the end of setupViews to restore the
    // loading overlay on a rebuilt view.
    var mIsLoading = false

    private val facebookCallbackManager: CallbackManager by lazy { createFacebookCallbackManager() }
    // Lazy, so onStart registers and onStop unregisters the same receiver instance.
    private val facebookBroadcastReceiver: BroadcastReceiver by lazy {
        createFacebookBroadcastReceiver(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val arguments = arguments ?: Bundle()
        startOnSignUp = arguments.getBoolean("start_on_sign_up", true)
        fromSource = arguments.getString("from", "tab_bar")
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    override fun createPresenter(): BasePresenter {
        return AuthenticationPresenter()
    }

    // When the fragment becomes visible while it is already resumed, onResume is called again so
    // its visibility check passes and the host's progress is hidden.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (this.isResumed) {
                onResume()
            }
        }
        if (isVisibleToUser) {
            setupToolbar()
        }
    }

    override fun onResume() {
        super.onResume()
        // Precondition: the host activity must implement LoginActivityInterface, or the cast below
        // throws.
        if (!this.userVisibleHint) return
        (activity as LoginActivityInterface).hideProgress()
    }

    override fun setupViews() {
        // When nested in StoreParentFragment the toolbar is set up only through
        // setUserVisibleHint.
        if (parentFragment !is StoreParentFragment) {
            setupToolbar()
        }

        val context: Context? = context
        if (context != null) {
            val adapter = ViewPagerAdapter(childFragmentManager)
            tabs.setupWithViewPager(viewpager)
            tabs.setBackgroundColor(AppSettings.default.color)
            tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white))

            // Both child pages get this fragment's arguments bundle, so they see the same
            // start_on_sign_up and from values.
            val signupFragment = appCompatActivity.supportFragmentManager.fragmentFactory.instantiate(
                    appCompatActivity.classLoader,
                    SignUpFragment::class.java.name
            ).apply { this@AuthenticationFragment.arguments?.let { arguments = it } }

            val loginFragment = appCompatActivity.supportFragmentManager.fragmentFactory.instantiate(
                    appCompatActivity.classLoader,
                    LoginFragment::class.java.name
            ).apply { this@AuthenticationFragment.arguments?.let { arguments = it } }

            // List order fixes pager positions: the sign-up page is 0 and the login page is 1,
            // which startOnSignUp and onTabSelected rely on.
            listOf(
                    signupFragment to resources.getString(R.string.sign_up),
                    loginFragment to resources.getString(R.string.already_have_account)
            ).forEach { (fragment, title) ->
                adapter.addFragment(fragment, title.toUpperCase())
            }

            viewpager?.adapter = adapter
            // Subscribing before currentItem is set means a jump to page 1 is also reported to
            // onTabSelected.
            RxViewPager.pageSelections(viewpager).subscribe { onTabSelected(this, it) }
            viewpager?.currentItem = if (startOnSignUp) 0 else 1
        }

        LoginManager.getInstance()
                .registerCallback(
                        facebookCallbackManager,
                        object : FacebookCallback<LoginResult> {
                            override fun onSuccess(result: LoginResult) {
                                (presenter as AuthenticationPresenter).processFacebookLogin(result.accessToken.token)
                            }

                            // Cancel and error share one path: clear loading and show the same
                            // failure toast.
                            override fun onCancel() {
                                hideLoading()
                                showError(resources.getString(R.string.facebook_log_in_failed))
                            }

                            override fun onError(error: FacebookException) {
                                hideLoading()
                                showError(resources.getString(R.string.facebook_log_in_failed))
                            }
                        })

        // Re-applies the saved loading state, because the rebuilt view starts with the overlay's
        // layout default.
        if (mIsLoading) showLoading() else hideLoading()
    }

    override fun setupToolbar() {
        // All toolbar work runs inside postOnUi.
        postOnUi {
            StatusBarColor.setStatusBarColor(
                    appCompatActivity,
                    AppSettings.default.color,
                    true
            )
            toolbar.title = resources.getString(R.string.log_in)
            toolbar.setBackgroundColor(AppSettings.default.color)
            appCompatActivity.setSupportActionBar(toolbar)
            appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(
                    false
            )

            // The up button is switched off first and turned back on only when there is no
            // StoreParentFragment parent; in that case tapping it goes back through the activity.
            if (!hasStoreParent(this)) {
                appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(
                        true
                )
                toolbar.setNavigationOnClickListener { appCompatActivity.onBackPressed() }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter().apply { addAction("ready_to_facebook_login") }
        LocalBroadcastManager.getInstance(appCompatActivity)
                .registerReceiver(facebookBroadcastReceiver, filter)
    }

    override fun onStop() {
        // Unregistered before super.onStop, mirroring the registration after super.onStart.
        LocalBroadcastManager.getInstance(appCompatActivity)
                .unregisterReceiver(facebookBroadcastReceiver)
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isResultOk = resultCode == Activity.RESULT_OK
        when {
            // Request code 10 returns before the Facebook callback manager sees it: RESULT_OK
            // continues the credential step, and any other result logs out of Facebook.
            requestCode == 10 -> {
                if (isResultOk) onCredentialRequestDone() else LoginManager.getInstance().logOut()
                return
            }
            // For other requests, loading is hidden on RESULT_OK or when no data came back; every
            // such result is still passed on to the callback manager.
            isResultOk || data == null -> hideLoading()
            else -> {
            }
        }
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun shouldHandleBack(): Boolean = false

    override fun showLoading() {
        mIsLoading = true
        loading_container?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mIsLoading = false
        loading_container?.visibility = View.GONE
    }

    override fun showError(message: String) {
        Toast.makeText(appCompatActivity, message, Toast.LENGTH_LONG).show()
    }

    // Announces the login by local broadcast, sends settings through FlutterHelper and tracks
    // "done". It then finishes the activity only when this fragment is not nested in
    // StoreParentFragment.
    override fun onCredentialResult(credential: Credential) {
        LocalBroadcastManager.getInstance(appCompatActivity)
                .sendBroadcast(Intent("broadcast_login"))
        FlutterHelper.getInstance().sendSettings()
        trackAuthEvent("done")
        if (parentFragment is StoreParentFragment) return
        appCompatActivity.finish()
    }

    override fun onCredentialCancelled(credential: Credential) {
        // No-op
    }

    override fun onLoginComplete() {}

    private fun trackAuthEvent(event: String) {
        // An empty source sends the event without the "from" parameter.
        if (fromSource.isNotEmpty())
            analytics.trackEvent("auth", event, mapOf("from" to fromSource))
        else analytics.trackEvent("auth", event)
    }

    companion object {
        private fun hasStoreParent(authenticationFragment: AuthenticationFragment): Boolean {
            return authenticationFragment.parentFragment is StoreParentFragment
        }

        /**
         * Maps page positions 0 and 1 to event names; any other position gives an empty event
         * name, which is still tracked. Each page change also hides the keyboard.
         */
        fun onTabSelected(authenticationFragment: AuthenticationFragment, it: Int) {
            val trackedEvent =
                    when (it) {
                        0 -> "view_signin_tab"
                        1 -> "view_signup_tab"
                        else -> ""
                    }
            authenticationFragment.trackAuthEvent(trackedEvent)

            authenticationFragment.activity?.hideKeyboard()
        }
    }
}
