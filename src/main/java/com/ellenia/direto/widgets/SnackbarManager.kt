/*
 * Keeps, per tag, one shown record and at most one waiting record, with timeouts run by a
 * main-thread Handler. show either refreshes the current bar, or queues the new one and dismisses
 * the current one; showNext promotes the waiting record and calls its onShown. Each timeout
 * message carries its record as the token, so removing by record stops only that bar's timer.
 */
package com.ellenia.direto.widgets

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

// Queues the bars of one tag: one shows at a time, each for its duration (as the design library's manager)
class SnackbarManager private constructor() {

    companion object {
        private const val MSG_TIMEOUT = 0
        private const val LENGTH_INDEFINITE = -2
        private const val LENGTH_SHORT = -1
        private const val SHORT_DURATION_MS = 1500L
        private const val LONG_DURATION_MS = 2750L
        private const val DISMISS_EVENT_TIMEOUT = 2
        private const val DISMISS_EVENT_CONSECUTIVE = 4

        /**
         * One manager per tag, created on the first request and never removed here.
         */
        private val instances = HashMap<String, SnackbarManager>()

        @JvmStatic
        fun getInstance(tag: String): SnackbarManager = synchronized(instances) {
            instances.getOrPut(tag) { SnackbarManager() }
        }
    }

    interface Callback {
        fun onShown()
        fun onDismissed(event: Int)
    }

    class SnackbarRecord(callback: Callback, var duration: Int) {
        /**
         * Held weakly, so a record does not keep its bar alive; a collected callback makes cancel
         * return false and makes showNext drop the record.
         */
        val callback = WeakReference(callback)
        var paused = false

        fun isSnackbar(other: Callback?): Boolean = other != null && callback.get() === other
    }

    val lock = Any()
    var current: SnackbarRecord? = null
    var next: SnackbarRecord? = null

    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
        if (message.what == MSG_TIMEOUT) {
            handleTimeout(message.obj as SnackbarRecord)
            true
        } else {
            false
        }
    })

    fun show(duration: Int, callback: Callback) {
        synchronized(lock) {
            val currentRecord = current
            // Showing the bar that is already current only changes its duration and restarts its
            // timer.
            if (currentRecord != null && currentRecord.isSnackbar(callback)) {
                currentRecord.duration = duration
                handler.removeCallbacksAndMessages(currentRecord)
                scheduleTimeout(currentRecord)
                return
            }
            val nextRecord = next
            if (nextRecord != null && nextRecord.isSnackbar(callback)) {
                nextRecord.duration = duration
            } else {
                next = SnackbarRecord(callback, duration)
            }
            // A live current bar is dismissed as consecutive, and the new record waits in next.
            // Only when there is no current bar, or its callback is gone, is the next one shown at
            // once.
            if (currentRecord != null && cancel(currentRecord, DISMISS_EVENT_CONSECUTIVE)) {
                return
            }
            current = null
            showNext()
        }
    }

    fun dismiss(callback: Callback, event: Int) {
        synchronized(lock) {
            // Current is tried first; next is checked only when current is not this callback's
            // record.
            current?.takeIf { it.isSnackbar(callback) }?.let { cancel(it, event) }
                    ?: next?.takeIf { it.isSnackbar(callback) }?.let { cancel(it, event) }
        }
    }

    fun isCurrent(callback: Callback): Boolean = synchronized(lock) { current?.isSnackbar(callback) == true }

    // The bar has finished coming in: its time starts now
    fun onHidden(record: SnackbarRecord) {
        synchronized(lock) {
            scheduleTimeout(record)
        }
    }

    /**
     * Takes no lock itself; show calls it while holding lock.
     */
    fun showNext() {
        val record = next ?: return
        current = record
        next = null
        val callback = record.callback.get()
        if (callback != null) {
            callback.onShown()
        } else {
            current = null
        }
    }

    fun pauseTimeout(callback: Callback) {
        synchronized(lock) {
            val record = current ?: return
            if (record.isSnackbar(callback) && !record.paused) {
                record.paused = true
                handler.removeCallbacksAndMessages(record)
            }
        }
    }

    fun restoreTimeout(callback: Callback) {
        synchronized(lock) {
            val record = current ?: return
            if (record.isSnackbar(callback) && record.paused) {
                record.paused = false
                // Restoring starts the full duration again, not the time that was left before the
                // pause.
                scheduleTimeout(record)
            }
        }
    }

    private fun cancel(record: SnackbarRecord, event: Int): Boolean {
        val callback = record.callback.get() ?: return false
        handler.removeCallbacksAndMessages(record)
        callback.onDismissed(event)
        return true
    }

    private fun scheduleTimeout(record: SnackbarRecord) {
        if (record.duration == LENGTH_INDEFINITE) {
            return
        }
        // Positive values are milliseconds, -1 gives 1500 ms, and any other value gives 2750 ms:
        // 3000 gives a 3000 ms timer and 0 gives 2750 ms.
        val durationMs = when {
            record.duration > 0 -> record.duration.toLong()
            record.duration == LENGTH_SHORT -> SHORT_DURATION_MS
            else -> LONG_DURATION_MS
        }
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), durationMs)
    }

    private fun handleTimeout(record: SnackbarRecord) {
        synchronized(lock) {
            // A timeout for a record that is no longer current or next is ignored.
            if (current === record || next === record) {
                cancel(record, DISMISS_EVENT_TIMEOUT)
            }
        }
    }
}
