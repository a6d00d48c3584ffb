/*
 * Shows a web page from the "url" argument in a WebView and swaps it for a lazily inflated
 * connection-error view when a main-frame load fails. Loading and WebView setup happen in
 * initWebView, which onResume runs only while the fragment is user-visible; setUserVisibleHint
 * calls onResume again when a resumed fragment becomes visible. DeliveryWebViewClient drives the
 * shared mHasError state: a failed load calls showError(true), while each page start posts
 * hideErrorRunnable to clear the error 300 ms later unless a failure cancels it first.
 * onCreateView reapplies mHasError, so a recreated view comes back in the same state.
 */
package com.ellenia.direto.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.ellenia.direto.base.DeliveryFragment
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.utils.DialogBuilder
import com.ellenia.direto.utils.SurveyGoodRatingDetector
import com.ellenia.kandoSushi.R
import icepick.Icepick
import timber.log.Timber

open class GenericWebViewFragment : DeliveryFragment() {

    @JvmField
    var webView: WebView? = null
    @JvmField
    var connectionIssueView: View? = null
    private var url: String? = null
    private var closeButton: View? = null

    @JvmField
    var mHasError = false


    /**
     * A single client instance is reused by every initWebView call, so its pageLoading flag lasts
     * for the fragment's lifetime.
     */
    private var webViewClient: WebViewClient = DeliveryWebViewClient()

    /**
     * The URL the close button reloads: the last page other than about:blank that the WebView
     * showed when the button was pressed.
     */
    @JvmField
    var mUrlBeforeRetry = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Icepick.restoreInstanceState(this, savedInstanceState)
        // Without a "url" argument, url stays null and initWebView loads nothing.
        if (arguments != null && arguments!!.containsKey("url")) {
            url = arguments!!.getString("url")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.generic_webview_fragment, container, false)
        rootView = v
        webView = v.findViewById(com.ellenia.direto.R.id.webview)
        connectionIssueView = v.findViewById(com.ellenia.direto.R.id.connection_issue)
        // connectionIssueView is a fresh stub here, so a stored true flag inflates the error
        // layout again.
        showError(mHasError)
        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    /**
     * Stores the flag, then shows either the WebView or the error view. onCreateView must have
     * bound both views first, because they are dereferenced with !!.
     */
    protected fun showError(mHasError: Boolean) {
        this.mHasError = mHasError
        if (mHasError) {
            // The error layout is inflated lazily the first time it is shown
            if (connectionIssueView is ViewStub) {
                // inflate replaces the stub with its layout, so later calls skip this block and
                // the close button is looked up only once.
                connectionIssueView = (connectionIssueView as ViewStub).inflate()
                closeButton = connectionIssueView?.findViewById(com.ellenia.direto.R.id.close_button)
            }
            connectionIssueView!!.visibility = View.VISIBLE
            webView!!.visibility = View.GONE

            // Each showError(true) call sets a new listener, replacing the previous one.
            closeButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Remember the last real page, then reload it through a blank page
                    if (webView?.getUrl() != "about:blank") {
                        val url = if (webView != null) {
                            webView?.getUrl()
                        } else {
                            ""
                        }
                        mUrlBeforeRetry = url?: ""
                    }
                    // When the WebView already shows about:blank, the saved value is kept, so
                    // pressing again retries the URL saved by an earlier press.
                    webView!!.loadUrl("about:blank")
                    webView!!.loadUrl(mUrlBeforeRetry!!)
                }
            })
        } else {
            // Reading the visibility of a stub that was never inflated leaves it uninflated.
            if (connectionIssueView!!.visibility == View.VISIBLE) {
                connectionIssueView!!.visibility = View.GONE
            }
            webView!!.visibility = View.VISIBLE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads the page once the fragment is both resumed and visible, because an earlier
        // onResume returned early while it was hidden.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Pages that are not visible to the user do not load until they are shown.
        if (!userVisibleHint) {
            return
        }
        initWebView()
    }

    protected open fun initWebView() {
        // Loads only when url is non-empty and differs from the WebView's current URL, so repeated
        // resumes do not reload the page. The settings and clients below are applied again on
        // every call.
        if (url != null && url != webView?.url && !url.isNullOrEmpty()) {
            webView?.loadUrl(
                url ?: return
            )
            Timber.d("Webview URL - %s", url)
        }
        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.setGeolocationEnabled(true)
        settings.domStorageEnabled = true

        webView!!.webChromeClient = object : WebChromeClient() {
            // Shows the page's confirm() in a non-cancelable app dialog. Returning true tells the
            // WebView that the dialog owns the JsResult: OK confirms it and Cancel cancels it.
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                DialogBuilder(view.context)
                    .setMessage(message)
                    .positiveOption(R.string.ok, DialogInterface.OnClickListener { _, _ -> result.confirm() })
                    .negativeOption(R.string.cancel, DialogInterface.OnClickListener { _, _ -> result.cancel() })
                    .setCancelable(false)
                    .show()
                return true
            }
        }

        webView!!.webViewClient = webViewClient
    }

    protected inner class DeliveryWebViewClient : WebViewClient() {

        /**
         * True from onPageStarted until onPageFinished for the current load.
         */
        private var pageLoading: Boolean = false

        override fun shouldOverrideUrlLoading(view: WebView, requestUrl: String): Boolean {
            // Redirects during a page load stay in the WebView; links are opened outside
            if (pageLoading) {
                return false
            }

            // URLs containing "surveys" open in the app's own web view screen, titled with the
            // customer survey string. All other links go to an ACTION_VIEW intent. If the fragment
            // has no activity, nothing starts, but the navigation is still dropped.
            if (requestUrl.contains("surveys")) {
                activity?.let {
                    it.startActivity(
                        IntentsFactory.createWebViewIntent(
                            context!!,
                            requestUrl,
                            resources.getString(R.string.customer_survey)
                        )
                    )
                }
            } else {
                activity?.let {
                    it.startActivity(
                        IntentsFactory.createViewIntent(
                            Intent.ACTION_VIEW,
                            Uri.parse(requestUrl)
                        )
                    )
                }
            }
            // Returning true stops this WebView from loading the URL itself.
            return true
        }

        override fun onPageStarted(view: WebView, pageUrl: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, pageUrl, bitmap)
            pageLoading = true
            // A null page URL is passed as an empty string.
            SurveyGoodRatingDetector.detect(pageUrl ?: "")
            // handleErrorCode removes this callback, so an error reported within 300 ms of the
            // start keeps the error view showing.
            webView!!.postDelayed(hideErrorRunnable, 300)
        }

        override fun onPageFinished(view: WebView, pageUrl: String?) {
            super.onPageFinished(view, pageUrl)
            pageLoading = false
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any SSL error ends the screen: a generic error toast appears and the host activity
            // finishes, unless the activity is already null or finishing.
            if (activity != null && !activity!!.isFinishing) {
                Timber.e(Throwable(), "Webview received a SSL error")
                Toast.makeText(
                    activity,
                    activity!!.getString(R.string.generic_error),
                    Toast.LENGTH_LONG
                ).show()
                activity!!.finish()
            }
        }

        // Below API 23 only this callback reports errors
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                handleErrorCode(errorCode)
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Only main-frame failures count, so a failed image or script on a loaded page does
            // not bring up the error view.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && request.isForMainFrame) {
                handleErrorCode(error.errorCode)
            }
        }

        private fun handleErrorCode(errorCode: Int) {
            // Too-many-requests errors are only logged and change neither view.
            if (errorCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
                Timber.w("Too many requests", Throwable())
                return
            }

            // Cancels a pending hide that would otherwise undo the error view shown next.
            webView!!.removeCallbacks(hideErrorRunnable)
            showError(true)
        }
    }

    private val hideErrorRunnable: Runnable = object : Runnable {
        override fun run() {
            // The delayed post can fire after the fragment is removed, so the update is skipped
            // then.
            if (!isAdded) {
                return
            }
            showError(false)
        }
    }

    companion object
}
