/*
 * Base presenter that holds its view weakly, drives its own LifecycleRegistry from the fragment's
 * callbacks, and can queue view actions until a view attaches. attachView stores the view, then
 * runs the queued actions in order. onViewCreated moves to STARTED and calls setupObservers, so
 * LiveData observed with the presenter as owner delivers at once. onDestroy moves to DESTROYED and
 * drops the queue and the view.
 */
package com.ellenia.direto.presenters

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.interfaces.presenters.BasePresenter
import java.lang.ref.WeakReference

open class SimplePresenter<V> : BasePresenter {

    /**
     * Looked up from the application singleton on every access.
     */
    val app: DeliveryApplication
        get() = DeliveryApplication.getInstance()

    val context: Context
        get() = app

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    /**
     * Held weakly, so a presenter that outlives its fragment does not keep the fragment alive. It
     * reads as null after detachView or after collection.
     */
    private var viewRef: WeakReference<V>? = null

    val view: V?
        get() = viewRef?.get()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Actions queued by whenViewIsAttached while no view was present.
     */
    private val pendingActions = mutableListOf<(V) -> Unit>()

    @Suppress("UNCHECKED_CAST")
    override fun attachView(view: Any) {
        // Unchecked cast under erasure: an object that is not a V fails only later, where it is
        // used as V.
        val attached = view as V
        viewRef = WeakReference(attached)
        // Copying and then clearing makes each queued action run once and keeps the list unchanged
        // while it is iterated.
        val actions = pendingActions.toList()
        pendingActions.clear()
        actions.forEach { it(attached) }
    }

    override fun detachView() {
        // Queued actions stay queued here; only onDestroy clears them.
        viewRef = null
    }

    // Runs the action on the view while one is attached (the view is both receiver and argument)
    fun withView(action: V.(V) -> Unit) {
        // With no view attached, the action is dropped rather than queued.
        view?.let { action(it, it) }
    }

    @JvmName("withViewAction")
    fun <F : (V) -> Unit> withView(action: F) {
        view?.let(action)
    }

    fun runOnView(action: (V) -> Unit) {
        view?.let(action)
    }

    fun withFragment(action: (V) -> Unit) {
        view?.let(action)
    }

    // Runs the action now if the view is attached, else as soon as it attaches
    fun whenViewIsAttached(action: (V) -> Unit) {
        // If a view exists, let returns Unit, which is non-null, so nothing is queued. Only a null
        // view reaches add.
        view?.let(action) ?: pendingActions.add(action)
    }

    override fun restoreArguments(arguments: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // ON_START puts the registry in STARTED, the state LiveData needs to deliver to observers
        // owned by this presenter. setupObservers runs after it.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        setupObservers(savedInstanceState)
    }

    // Presenters start observing their data here, once the view exists
    open fun setupObservers(savedInstanceState: Bundle?) {
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }

    override fun onSaveState(outState: Bundle) {
    }

    override fun onResume() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onDestroy() {
        // DESTROYED makes LiveData remove every observer registered with this presenter as owner.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Dropped so that queued actions never run on a later view.
        pendingActions.clear()
        detachView()
    }
}
