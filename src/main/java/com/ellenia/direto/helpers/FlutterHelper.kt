/*
 * Bridges the native Android app and an embedded Flutter module through one method channel.
 * startEngine must run first: it creates the single cached FlutterEngine, starts its Dart
 * entrypoint, pushes app settings as JSON and installs the handler that turns incoming Dart calls
 * into native actions. Those actions either send local broadcasts, whose action string is the
 * channel method name, or start activities from the activity stored by openLoyaltyProgram or
 * startMemberGetMember. Both openers resend settings and a route before launching a
 * FlutterActivity on the cached engine.
 */
package com.ellenia.direto.helpers

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.base.DeliveryApplication
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.extensions.runDelayed
import com.ellenia.direto.extensions.runSafely
import com.ellenia.direto.repositories.UserRepository
import com.ellenia.direto.utils.Analytics
import com.ellenia.direto.utils.AppSettings
import com.ellenia.kandoSushi.R
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.lang.ref.WeakReference

class FlutterHelper {

    companion object {

        /**
         * Built once on first access; Kotlin's default lazy mode synchronizes that first
         * initialization.
         */
        private val INSTANCE: FlutterHelper by lazy { FlutterHelper() }

        fun getInstance(): FlutterHelper = INSTANCE

        /**
         * Lives in the companion so it can write the private contextActivity. Only a weak
         * reference is kept, so the Flutter screens never hold an activity alive.
         */
        fun setContextActivity(self: FlutterHelper, activity: WeakReference<Activity>) {
            self.contextActivity = activity
        }

        /**
         * Unlike the other handlers, a non-Int argument does not stop the broadcast; it goes out
         * with a null count.
         */
        fun sendBadgeUpdate(data: Any?) {
            val badgeCount = data as? Int
            val intent = Intent(ChannelMethods.UpdateBadge.methodName)
            intent.putExtra(BroadcastParams.ReadNotifications.paramName, badgeCount)
            val localBroadcastManager = LocalBroadcastManager.getInstance(DeliveryApplication.getInstance())
            localBroadcastManager.sendBroadcast(intent)
        }

        fun openSingleOrder(self: FlutterHelper, data: Any?) {
            // Returns silently if the stored activity has already been collected.
            val activity = self.contextActivity.get() ?: return
            val orderId = data as? Int ?: return
            // The Dart side sends an Int id, widened here to Long; a missing encoded store name
            // falls back to an empty string.
            activity.startActivity(IntentsFactory.createOrderSingleIntent(activity, orderId.toLong(), AppSettings.default.storeEncoded ?: "", false))
            // Must follow startActivity so the slide-up animation applies to the screen just
            // launched.
            activity.overridePendingTransition(R.anim.bottom_up, R.anim.hold)
        }

        fun broadcastVoucher(data: Any?) {
            val voucher = (data as? String) ?: return
            val intent = Intent(ChannelMethods.ApplyVoucher.methodName)
            intent.putExtra(BroadcastParams.VoucherCode.paramName, voucher)
            val localBroadcastManager = LocalBroadcastManager.getInstance(DeliveryApplication.getInstance())
            localBroadcastManager.sendBroadcast(intent)
        }

        fun broadcastCartDropOff(data: Any?) {
            val dropOffId = data as? Int ?: return
            val intent = Intent(ChannelMethods.ApplyCartDropOff.methodName)
            // Stored as Long, so receivers must read this extra as a long, not an int.
            intent.putExtra(BroadcastParams.DropOffId.paramName, dropOffId.toLong())
            val localBroadcastManager = LocalBroadcastManager.getInstance(DeliveryApplication.getInstance())
            localBroadcastManager.sendBroadcast(intent)
        }

        /**
         * Carries no extras; the action string alone signals the redemption.
         */
        fun broadcastRedeemReward() {
            val intent = Intent(ChannelMethods.RedeemReward.methodName)
            val localBroadcastManager = LocalBroadcastManager.getInstance(DeliveryApplication.getInstance())
            localBroadcastManager.sendBroadcast(intent)
        }

        fun openMemberGetMember(self: FlutterHelper) {
            val activity = self.contextActivity.get() ?: return
            activity.startActivity(IntentsFactory.createPromotionsIntent(activity))
        }

        fun openWebView(self: FlutterHelper, data: Any?) {
            val activity = self.contextActivity.get() ?: return

            // Expects a map from Dart; both "url" and "title" must be present as strings,
            // otherwise no screen opens.
            val argsMap = data as? Map<String, Any?> ?: return
            val url = argsMap["url"] as? String ?: return
            val title = argsMap["title"] as? String ?: return

            activity.startActivity(IntentsFactory.createWebViewIntent(activity, url, title))
        }

        fun openTermsAndPolicies(self: FlutterHelper, data: Any?) {
            val activity = self.contextActivity.get() ?: return

            val url = data as? String ?: return
            // The title comes from a local string resource, so Dart only supplies the URL.
            val title = activity.getString(R.string.store_terms_and_policies)

            activity.startActivity(IntentsFactory.createWebViewIntent(activity, url, title))
        }

        fun storeContact() {
            // Intentionally does nothing.
        }

        fun openPromotionAuth(self: FlutterHelper, sigUp: Boolean) {
            val activity = self.contextActivity.get() ?: return

            // The event is recorded before the login screen starts, tagged with "promotion" as its
            // origin.
            self.analytics.trackEvent("auth", "view", mapOf("from" to "promotion"))
            activity.startActivity(IntentsFactory.createLoginIntentWithOptions(activity, "promotion", sigUp, true))
        }

    }

    /**
     * Each methodName must match the Dart side exactly. UpdateBadge, ApplyVoucher,
     * ApplyCartDropOff and RedeemReward double as local broadcast actions, so receivers register
     * for these same strings.
     */
    enum class ChannelMethods(val methodName: String) {
        SetSettings("SettingsChannel.setSettings"),
        SetRoute("SettingsChannel.setRoute"),
        UpdateBadge("Notifications.updateBadge"),
        OpenOrder("Notifications.openSingleOrder"),
        ApplyVoucher("Notifications.applyVoucher"),
        ApplyCartDropOff("Notifications.applyCartDropOff"),
        OpenLoyaltyProgram("Notifications.openLoyaltyProgram"),
        OpenMemberGetMember("Notifications.openMemberGetMember"),
        OpenWebView("Notifications.openWebView"),
        OpenTermsAndPolicies("Notifications.openTermsAndPolicies"),
        SignUp("Auth.signup"),
        SignIn("Auth.signin"),
        RedeemReward("Loyaltyprograms.redeemPrize"),
        StoreContact("Store.contact")
    }

    /**
     * Extra keys for those broadcasts; senders and receivers must use the same names.
     */
    enum class BroadcastParams(val paramName: String) {
        ReadNotifications("read_notifications"),
        VoucherCode("apply_voucher"),
        DropOffId("drop_off_id")
    }

    val analytics: Analytics by lazy { Analytics() }

    /**
     * Null until startEngine runs; every method that needs it returns early while it is null.
     */
    var engine: FlutterEngine? = null

    private lateinit var contextActivity: WeakReference<Activity>

    /**
     * Milliseconds waited, after settings and route are sent, before the Flutter activity is
     * launched.
     */
    val delay = 500L

    /**
     * Calling it again replaces the field and overwrites the cache entry under the same key.
     */
    fun startEngine() {
        engine = FlutterEngine(DeliveryApplication.getInstance())
        engine?.let {
            // Start executing Dart code to pre-warm the FlutterEngine.
            it.dartExecutor?.executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
            )

            // Cache the FlutterEngine to be used by FlutterActivity.
            FlutterEngineCache
                .getInstance()
                .put("sai-de-perna-amarela_engine", it)

            // Settings are sent before the handler is installed, so Dart has its configuration
            // before it can call back.
            sendSettings()
            setupMethodHandler()
        }
    }

    /**
     * Returns without doing anything if startEngine has not run.
     */
    fun openLoyaltyProgram(activity: Activity) {
        val engine = engine ?: return

        sendSettings()

        val methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
        // The route is sent before the activity opens, so the cached engine is already on the
        // loyalty screen when shown.
        methodChannel.invokeMethod(ChannelMethods.SetRoute.methodName, "loyaltyprograms")

        runDelayed(delay) {
            // Stored only when the launch happens, so handlers that open further screens use this
            // activity.
            FlutterHelper.setContextActivity(this, WeakReference(activity))
            activity.startActivity(
                FlutterActivity.withCachedEngine("sai-de-perna-amarela_engine").build(activity)
            )
        }
    }

    /**
     * Same sequence as openLoyaltyProgram, differing only in the route sent.
     */
    fun startMemberGetMember(activity: Activity) {
        val engine = engine ?: return

        sendSettings()

        val methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
        methodChannel.invokeMethod(ChannelMethods.SetRoute.methodName, "membergetmember")

        runDelayed(delay) {
            FlutterHelper.setContextActivity(this, WeakReference(activity))
            activity.startActivity(
                FlutterActivity.withCachedEngine("sai-de-perna-amarela_engine").build(activity)
            )
        }
    }

    fun sendSettings() {
        val engine = engine ?: return

        val versionName = DeliveryApplication.getInstance().packageManager.getPackageInfo(DeliveryApplication.getInstance().packageName, 0).versionName
        // Any version name containing "-debug-" switches the Flutter side to the debug
        // environment.
        val isDebug = versionName.indexOf("-debug-") >= 0

        // The color mask drops the alpha byte: 0xFF3366CC becomes 0x3366CC and formats as
        // "#3366CC". base_url keeps what precedes the first "/ws", so "host/api/ws/v1" becomes
        // "host/api"; with no "/ws" the whole URL is kept.
        val data = mapOf(
            "color" to String.format("#%06X", 0xFFFFFF and AppSettings.default.color),
            "brand" to AppSettings.default.brandId.toString(),
            "store" to AppSettings.default.storeId.toString(),
            "brand_encoded_name" to AppSettings.default.brand,
            "store_encoded_name" to (AppSettings.default.storeEncoded ?: ""),
            "user" to UserRepository.loggedUser,
            "base_url" to DeliveryApplication.getInstance().baseUrl.split("/ws").first(),
            "android_id" to FirebaseInstanceId.getInstance().id,
            "flutter_env" to if (isDebug) "debug" else "production"
        )

        val methodChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data")
        // The whole map goes as one JSON string, including the logged user object as Gson
        // serializes it.
        methodChannel.invokeMethod(ChannelMethods.SetSettings.methodName, Gson().toJson(data))
    }

    private fun setupMethodHandler() {
        val engine = engine ?: return

        // Plugins are registered on the engine before the handler, so they are available to Dart
        // code calling back through it.
        GeneratedPluginRegistrant.registerWith(engine)

        // Every MethodChannel in this class uses the same name on the same messenger, so calls
        // from Dart on that name all reach this handler.
        MethodChannel(engine.dartExecutor.binaryMessenger, "br.com.deliverydireto.mobile/data").setMethodCallHandler { call, result ->
            runSafely {
                // Dart method names are matched against the ChannelMethods strings; companion
                // helpers get this instance to read the stored activity.
                when (call.method) {
                    ChannelMethods.UpdateBadge.methodName -> {
                        sendBadgeUpdate(call.arguments)
                    }
                    ChannelMethods.OpenOrder.methodName -> {
                        openSingleOrder(this, call.arguments)
                    }
                    ChannelMethods.ApplyVoucher.methodName -> {
                        broadcastVoucher(call.arguments)
                    }
                    ChannelMethods.ApplyCartDropOff.methodName -> {
                        broadcastCartDropOff(call.arguments)
                    }
                    ChannelMethods.RedeemReward.methodName -> {
                        broadcastRedeemReward()
                    }
                    ChannelMethods.OpenLoyaltyProgram.methodName,
                    ChannelMethods.OpenMemberGetMember.methodName -> {
                        openMemberGetMember(this)
                    }
                    ChannelMethods.OpenWebView.methodName -> {
                        openWebView(this, call.arguments)
                    }
                    ChannelMethods.OpenTermsAndPolicies.methodName -> {
                        openTermsAndPolicies(this, call.arguments)
                    }
                    ChannelMethods.StoreContact.methodName -> {
                        storeContact()
                    }
                    ChannelMethods.SignIn.methodName -> {
                        openPromotionAuth(this, false)
                    }
                    ChannelMethods.SignUp.methodName -> {
                        openPromotionAuth(this, true)
                    }
                    else -> {
                        // Only names outside the listed ChannelMethods reach here and are reported
                        // back to Dart as not implemented.
                        result.notImplemented()
                    }
                }
            }
        }
    }

}
