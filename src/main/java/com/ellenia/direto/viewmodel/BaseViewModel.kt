/*
 * Base for view models: each exposes LiveData channels that a screen observes to start intents
 * (plain, animated, or for a result), and offers empty hooks that subclasses override to react to
 * activity results and creation. The application object is reached through the DeliveryApplication
 * singleton, both per instance and statically.
 */
package com.ellenia.direto.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.kandoSushi.R

open class BaseViewModel: ViewModel() {
    val intentLiveData = MutableLiveData<Intent>()
    val plainIntentLiveData = MutableLiveData<Intent>()
    val intentWithAnimation = MutableLiveData<IntentWithStartAnimation>()
    val intentForResult = MutableLiveData<IntentForResult>()
    // getApp() as the view models and their screens reach it: `app`
    val app: DeliveryApplication
        /**
         * JvmName is needed because this getter would otherwise compile to getApp(), clashing with
         * the companion's static getApp().
         */
        @JvmName("requireApp") get() = DeliveryApplication.getInstance()

    companion object {
        @JvmStatic
        fun getApp(): DeliveryApplication {
            return DeliveryApplication.getInstance()
        }

        val app: DeliveryApplication
            // The companion's own getApp() function already takes that JVM name, so this getter is
            // renamed too.
            @JvmName("application") get() = getApp()
    }

    /**
     * Empty by default, so subclasses override only the hooks they need.
     */
    open fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) { }
    open fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    /**
     * When no animation is given, bottom_up is used.
     */
    data class IntentWithStartAnimation(
        val intent: Intent,
        val animationRes: Int = R.anim.bottom_up
    )
    data class IntentForResult(
        val intent: Intent,
        val code: Int,
        val animationRes: Int? = null
    )


}
