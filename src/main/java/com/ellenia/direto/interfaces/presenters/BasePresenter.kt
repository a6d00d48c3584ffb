/*
 * Presenter lifecycle contract mirroring a fragment's: attach and detach a view, restore arguments
 * and state, and follow the steps from create through destroy. Each presenter is also a
 * LifecycleOwner.
 */
package com.ellenia.direto.interfaces.presenters

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

interface BasePresenter : LifecycleOwner {
    fun attachView(view: Any)
    fun detachView()
    fun restoreArguments(arguments: Bundle?)
    fun onCreate(savedInstanceState: Bundle?)
    fun onViewCreated(savedInstanceState: Bundle?)
    fun onRestoreState(savedInstanceState: Bundle?)
    fun onSaveState(outState: Bundle)
    fun onResume()
    fun onPause()
    fun onDestroy()
}
