package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.ellenia.direto.viewmodel.BaseViewModel
import com.ellenia.kandoSushi.R

// What BaseFragment does with the intents its view model posts

private const val DEFAULT_REQUEST_CODE = 100

internal fun BaseFragment<*, *>.defaultRequestCode(): Int = DEFAULT_REQUEST_CODE

/** Opens the screen of the intent as the screen launches its screens, so that its result comes back (pizza flavours -> options) */
internal fun BaseFragment<*, *>.plainIntentObserver(): Observer<Intent> = Observer { intent ->
    intent?.let { BaseFragment.startActivityWithRequest(this, it) }
}

/** An intent that names no screen is this screen's result: it is returned and the screen closes; any other is opened */
internal fun BaseFragment<*, *>.intentObserver(): Observer<Intent> = Observer { intent ->
    intent ?: return@Observer
    if (intent.action == null && intent.component == null) {
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    } else {
        startActivity(intent)
    }
}

/** Opens the screen for a result, with its opening animation */
internal fun BaseFragment<*, *>.intentForResultObserver(): Observer<BaseViewModel.IntentForResult> = Observer { request ->
    request ?: return@Observer
    startActivityForResult(request.intent, request.code)
    request.animationRes?.let { activity?.overridePendingTransition(it, R.anim.hold) }
}
