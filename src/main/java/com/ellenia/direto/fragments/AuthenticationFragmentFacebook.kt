package com.ellenia.direto.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.helpers.FlutterHelper
import com.ellenia.direto.interfaces.LoginActivityInterface
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

// The Facebook login of the authentication screen, and the end of a login that stored no credential

internal fun createFacebookCallbackManager(): CallbackManager = CallbackManager.Factory.create()

// "ready_to_facebook_login" comes from the sign-up and login tabs: start the Facebook login from this screen
internal fun createFacebookBroadcastReceiver(fragment: AuthenticationFragment): BroadcastReceiver =
    object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!fragment.isAdded) return
            fragment.showLoading()
            LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("email", "public_profile"))
        }
    }

// The login finished (second step returned OK, or the Facebook user was stored)
internal fun AuthenticationFragment.onCredentialRequestDone() {
    val activity = activity ?: return
    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("broadcast_login"))
    FlutterHelper.getInstance().sendSettings()
    activity.setResult(Activity.RESULT_OK)
    if (parentFragment is StoreParentFragment) {
        hideLoading()
        return
    }
    (activity as? LoginActivityInterface)?.onLoginSuccess() ?: activity.finish()
}
