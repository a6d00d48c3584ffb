/*
 * Requests runtime permissions for a FragmentActivity. The builder checks which permissions are
 * missing and delivers GRANTED at once when none are; otherwise it asks through a UI-less
 * fragment, found or added under a fixed tag. The fragment keeps the permissions, attempt number
 * and subscriber until the system answers. It then turns the answer into a status and hands one
 * PermissionResult to the subscriber, followed by completion. A result can ask again with the
 * attempt count raised by one.
 */
package com.ellenia.direto.utils

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import rx.Subscriber

// Runtime permissions: asks through a headless fragment and hands the result to a subscriber
object Ask {

    private const val FRAGMENT_TAG = "ask_permissions"
    private const val REQUEST_CODE = 4242

    const val NOT_GRANTED_YET = 0
    const val GRANTED = 1
    const val DENIED = 2

    @JvmStatic
    fun with(activity: FragmentActivity): AskBuilder = AskBuilder(activity)

    /**
     * attempt starts at 1 and only askAgain raises it; the fragment allows the NOT_GRANTED_YET
     * status on the first attempt alone.
     */
    class AskBuilder internal constructor(private val activity: FragmentActivity, private val attempt: Int = 1) {

        @JvmField
        var permissions: Array<String> = emptyArray()

        fun request(subscriber: Subscriber<in PermissionResult>) {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                deliver(subscriber, PermissionResult(permissions, GRANTED, attempt))
                return
            }
            val manager = activity.supportFragmentManager
            // Reusing the tagged fragment avoids adding a second one, and committing now has it
            // added before ask is called on it.
            val fragment = manager.findFragmentByTag(FRAGMENT_TAG) as? PermissionFragment ?: PermissionFragment().also {
                manager.beginTransaction().add(it, FRAGMENT_TAG).commitNowAllowingStateLoss()
            }
            // Every permission is asked again, not only the missing ones, and the result lists
            // them all.
            fragment.ask(permissions, attempt, subscriber)
        }
    }

    // status: 0 denied for now (may be asked again), 1 granted, 2 denied
    class PermissionResult internal constructor(val permissions: Array<String>, val status: Int, private val attempt: Int) {

        fun askAgain(activity: FragmentActivity, subscriber: Subscriber<in PermissionResult>) {
            val builder = AskBuilder(activity, attempt + 1)
            builder.permissions = permissions
            builder.request(subscriber)
        }
    }

    class PermissionFragment : Fragment() {

        private var pendingPermissions: Array<String> = emptyArray()
        private var pendingAttempt = 1
        private var pendingSubscriber: Subscriber<in PermissionResult>? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retained, the fragment and its pending subscriber outlive a configuration change of
            // the activity.
            retainInstance = true
        }

        internal fun ask(permissions: Array<String>, attempt: Int, subscriber: Subscriber<in PermissionResult>) {
            pendingPermissions = permissions
            pendingAttempt = attempt
            pendingSubscriber = subscriber
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode != REQUEST_CODE) {
                return
            }
            // Clearing the subscriber first means an answer is delivered to it at most once.
            val subscriber = pendingSubscriber ?: return
            pendingSubscriber = null
            // An empty result array counts as not granted.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val status = when {
                granted -> GRANTED
                // Asked once and the system still lets us explain: one more try is allowed
                pendingAttempt == 1 && permissions.any { shouldShowRequestPermissionRationale(it) } -> NOT_GRANTED_YET
                else -> DENIED
            }
            deliver(subscriber, PermissionResult(pendingPermissions, status, pendingAttempt))
        }
    }

    private fun deliver(subscriber: Subscriber<in PermissionResult>, result: PermissionResult) {
        // A subscriber that has unsubscribed gets neither the result nor completion.
        if (subscriber.isUnsubscribed) {
            return
        }
        subscriber.onNext(result)
        subscriber.onCompleted()
    }
}
