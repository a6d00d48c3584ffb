/*
 * Places the parent class's web content inside a layout with a toolbar. The parent's view is
 * created for the container and added to it, and the toolbar shows the "title" argument in the app
 * color. Inside an AppCompatActivity the toolbar becomes the action bar, and its up arrow walks
 * back through the web history before leaving the screen.
 */
package com.ellenia.direto.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R

// The web view opened by createWebViewIntent(url, title): the generic web view under a toolbar with the title
class ToolBarWebViewFragment : GenericWebViewFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.toolbar_webview_fragment, container, false)
        val webViewContainer = v.findViewById<FrameLayout>(R.id.webview_container)
        val content = super.onCreateView(inflater, webViewContainer, savedInstanceState)
        webViewContainer.addView(content)
        // This is assigned after super returns, so rootView holds the outer layout with the
        // toolbar from here on.
        rootView = v

        val toolbar = v.findViewById<Toolbar>(R.id.webview_toolbar)
        toolbar.title = arguments?.getString("title") ?: ""
        toolbar.setBackgroundColor(AppSettings.default.color)
        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationOnClickListener { onNavigateBack(activity) }
        }
        return v
    }

    // Back goes through the pages opened in the web view before leaving the screen
    private fun onNavigateBack(activity: AppCompatActivity) {
        // The local copy lets the null check and smart cast hold for the calls below.
        val webView = webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            activity.onBackPressed()
        }
    }
}
