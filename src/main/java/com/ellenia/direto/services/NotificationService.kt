/*
 * Turns incoming Firebase data messages into tapped-to-open notifications, choosing the screen
 * stack from the message's "type" key and posting one notification per message. Order changes also
 * write the new status to the stored order through a LiveData observer attached on the main
 * thread. The observer and its LiveData are kept in fields so the next order message can detach
 * the previous one. Each message first stamps notificationId, which showNotification and the
 * PendingIntent builders read afterwards, so it must be set before they run. The companion
 * registers the notification channels, including the "other" channel that every notification here
 * is posted on.
 */
package com.ellenia.direto.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ellenia.direto.activities.MainActivity
import com.ellenia.direto.base.AppPreferences
import com.ellenia.direto.base.IntentsFactory
import com.ellenia.direto.interfaces.BasicOrder
import com.ellenia.direto.model.entity.Order
import com.ellenia.direto.repositories.OrderRepository
import com.ellenia.kandoSushi.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class NotificationService : FirebaseMessagingService() {
    /**
     * Built on first use, which only the order_changed path reaches.
     */
    private val orderRepository: OrderRepository by lazy { OrderRepository() }

    /**
     * Observer and LiveData from the latest order_changed message, held as a pair so a later
     * message can detach the old observer from the right LiveData.
     */
    private var orderObserver: Observer<Order>? = null
    private var orderLiveData: LiveData<Order>? = null
    /**
     * Reassigned per message and used both as the notification id and as the PendingIntent request
     * code, so messages arriving at different milliseconds neither replace each other's
     * notification nor overwrite each other's intent extras.
     */
    private var notificationId = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Enables AppCompat's loading of vector drawables from resources before any drawable id is
        // used below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // toInt keeps only the low 32 bits of the millisecond clock, so the id can be negative and
        // wraps around roughly every 49 days.
        notificationId = System.currentTimeMillis().toInt()
        try {
            val data = remoteMessage.data
            // A message with no data or an empty body skips all handling, yet is still rebroadcast
            // below.
            if (!data.isNullOrEmpty()) {
                val body = data["body"]
                if (!body.isNullOrEmpty()) {
                    // Matching ignores case, so "Campaign" takes the campaign branch; a missing
                    // type becomes "" and falls to the else branch.
                    when ((data["type"] ?: "").toLowerCase()) {
                        "order_changed" -> {
                            val orderId = data["order_id"]
                            val storeEncodedName = data["store_encoded_name"]
                            val orderStatus = data["order_status"]
                            val title = data["title"]
                            val body = data["body"]
                            // The store is touched only when both id and status are present; the
                            // notification below is still posted without them.
                            if (orderId.isNullOrEmpty().not() && orderStatus.isNullOrEmpty().not()) {
                                // Watch the stored order and apply the new status once it is loaded
                                Handler(mainLooper).post {
                                    // Detaches the observer left by an earlier message so only the
                                    // newest one writes a status.
                                    orderObserver?.let { orderLiveData?.removeObserver(it) }
                                    val liveData = orderRepository.getOrder(orderId!!.toLong())
                                    // Null emissions are ignored and the observer stays attached
                                    // until a loaded order arrives, then it detaches the observer
                                    // held in orderObserver before writing the status.
                                    val observer = Observer<Order> { order ->
                                        if (order != null) {
                                            orderObserver?.let { liveData.removeObserver(it) }
                                            order.status = orderStatus!!
                                            orderRepository.update(order)
                                        }
                                    }
                                    orderLiveData = liveData
                                    orderObserver = observer
                                    // observeForever needs no lifecycle owner, which this service
                                    // lacks, and must run on the main thread, hence the posted
                                    // block.
                                    liveData.observeForever(observer)
                                }

                                // Sent at once, before the posted block has loaded or updated the
                                // order.
                                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ChangeOrderStatusBroadcast"))
                            }

                            // For example, a status equal to Approved's value gives ic_fire; any
                            // unmatched status, including null, gives ic_motorcycle.
                            val icon = when (orderStatus) {
                                BasicOrder.StatusType.Approved.value -> R.drawable.ic_fire
                                BasicOrder.StatusType.Rejected.value, BasicOrder.StatusType.Hidden.value -> R.drawable.ic_info
                                else -> R.drawable.ic_motorcycle
                            }

                            if (!title.isNullOrEmpty() && !body.isNullOrEmpty()) {
                                // A missing order id becomes 0 and a missing store name becomes an
                                // empty string; a non-numeric id throws and is caught below, so no
                                // notification is shown.
                                val intentOrderStatus: Intent = IntentsFactory.createOrderSingleIntent(this, orderId?.toLong() ?: 0L, storeEncodedName ?: "", false)
                                val intentStore: Intent? = if (storeEncodedName != null) IntentsFactory.createStoreDefaultIntent(this, storeEncodedName) else null
                                val intentOrders = IntentsFactory.createDefaultBrandIntent(this)

                                // The stack runs MainActivity, brand screen, store (if named),
                                // then order detail; the last intent opens and Back walks toward
                                // MainActivity.
                                val intent = Intent(this, MainActivity::class.java)
                                val builder = TaskStackBuilder.create(this)
                                        .addParentStack(MainActivity::class.java)
                                        .addNextIntent(intent)
                                        .addNextIntent(intentOrders)

                                if (intentStore != null) {
                                    builder.addNextIntent(intentStore)
                                }

                                builder.addNextIntent(intentOrderStatus)

                                // FLAG_UPDATE_CURRENT refreshes extras on a matching
                                // PendingIntent, and FLAG_IMMUTABLE is required for PendingIntents
                                // from Android 12 on.
                                showNotification(title, body, builder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE), icon)
                            }
                        }
                        "campaign" -> {
                            val storeEncodedName = data["store_encoded_name"]
                            val title = data["title"]
                            val body = data["body"]
                            val campaignId = data["campaign"]
                            val storeId = data["store_id"]

                            val intent = Intent(this, MainActivity::class.java)
                            val builder = TaskStackBuilder.create(this)
                                    .addParentStack(MainActivity::class.java)

                            // Without a store name, the campaign extras go on MainActivity itself;
                            // with one, they go on the store screen pushed above a plain
                            // MainActivity.
                            if (storeEncodedName.isNullOrEmpty()) {
                                val bundle = Bundle()
                                bundle.putString("campaign", campaignId)
                                bundle.putString("store_id", storeId)
                                intent.putExtras(bundle)
                                builder.addNextIntent(intent)
                            } else {
                                val intentStore = IntentsFactory.createStoreDefaultIntent(this, storeEncodedName)
                                val bundle = Bundle()
                                bundle.putString("campaign", campaignId)
                                bundle.putString("store_id", storeId)
                                intentStore.putExtras(bundle)
                                builder.addNextIntent(intent)
                                builder.addNextIntent(intentStore)
                            }

                            // Unlike order_changed, title and body are not checked here, so a null
                            // title still posts.
                            showNotification(title, body, builder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                        }
                        "webview" -> {
                            // A missing URL or title is passed on as an empty string.
                            val url = data["webview_url"] ?: ""
                            val urlTitle = data["webview_title"] ?: ""
                            val title = data["title"]
                            val body = data["body"]
                            val intent = IntentsFactory.createWebViewIntent(this, url, urlTitle)
                            showNotification(title, body, buildPendingIntent(intent))
                        }
                        "dropoff" -> {
                            // A non-numeric id or a missing store name throws, and the exception
                            // is caught below, so no notification is posted.
                            val dropoffId = data["dropoff_id"]?.toLong()
                            val storeEncodedName = data["store_encoded_name"]
                            val title = data["title"]
                            val body = data["body"]
                            val intent = IntentsFactory.createStoreDropoffIntent(this, storeEncodedName!!, dropoffId)
                            showNotification(title, body, buildPendingIntent(intent))
                        }
                        else -> {
                            // Every unrecognised type, including an absent one, lands here with
                            // MainActivity carrying the campaign extras.
                            val title = data["title"]
                            val body = data["body"]
                            val storeEncodedName = data["store_encoded_name"]
                            val voucherCode = data["voucher_code"]
                            val campaignId = data["campaign"]
                            val storeId = data["store_id"]

                            val intent = Intent(this, MainActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("campaign", campaignId)
                            bundle.putString("store_id", storeId)
                            intent.putExtras(bundle)
                            val builder = TaskStackBuilder.create(this)
                                    .addParentStack(MainActivity::class.java)
                                    .addNextIntent(intent)

                            // With both store and voucher, the store's voucher screen is pushed;
                            // with only a voucher, the code is saved under "VoucherCode" and no
                            // screen is added.
                            if (storeEncodedName.isNullOrEmpty().not() && voucherCode.isNullOrEmpty().not()) {
                                builder.addNextIntent(IntentsFactory.createStoreVoucherIntent(this, storeEncodedName!!, voucherCode!!))
                            } else if (voucherCode.isNullOrEmpty().not()) {
                                AppPreferences.instance.putString("VoucherCode", voucherCode)
                            }

                            showNotification(title, body, builder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any Exception from the branches ends handling for this message but still lets the
            // rebroadcast below run.
            Timber.e(e, "Exception on NotificationHandlerService")
        }

        // Every message, handled or not, is rebroadcast locally with the whole RemoteMessage
        // attached as a Parcelable extra.
        val messageIntent = Intent("message_received")
        messageIntent.putExtra("message", remoteMessage)
        LocalBroadcastManager.getInstance(this@NotificationService).sendBroadcast(messageIntent)
    }

    /**
     * Posts on the "other" channel with ic_store unless an icon is given; BigTextStyle shows the
     * full body when expanded, and auto-cancel removes it on tap.
     */
    private fun showNotification(title: String?, text: String?, pendingIntent: PendingIntent?, @DrawableRes image: Int? = null) {
        val builder = NotificationCompat.Builder(this, "other")
        builder.setSmallIcon(image ?: R.drawable.ic_store)
                .setContentTitle(title)
        builder.setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(7)
        // Reuses the per-message id, so a second notify within the same message would replace this
        // one.
        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    /**
     * Wraps the target in a two-level stack so Back from it returns to MainActivity instead of
     * leaving the app.
     */
    private fun buildPendingIntent(intent: Intent): PendingIntent? {
        val intentMain = Intent(this, MainActivity::class.java)
        return TaskStackBuilder.create(this)
                .addParentStack(MainActivity::class.java)
                .addNextIntent(intentMain)
                .addNextIntent(intent)
                .getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        /**
         * Registers three channels; re-registering an existing id keeps the user's settings and
         * only updates its name and description.
         */
        fun createNotificationChannels(context: Context) {
            // IMPORTANCE_HIGH    - Makes a sound and appears as a heads-up notification
            // IMPORTANCE_DEFAULT - Makes a sound
            // IMPORTANCE_LOW     - No sound
            // IMPORTANCE_MIN     - No sound and doesn't appear in the status bar

            if (Build.VERSION.SDK_INT < 26) {
                // Channels only exist from API 26, and earlier versions ignore the channel id
                // given to NotificationCompat.
                return
            }

            // Returns without registering anything if the system service is absent.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                    ?: return

            //Order
            val orderName = context.getString(R.string.channel_order_status_name)
            val orderDescription = context.getString(R.string.channel_order_status_description)
            // The order channel alone enables vibration; like dropoff it is high importance, while
            // "other" is default importance.
            val orderChannel = NotificationChannel("order_status", orderName, NotificationManager.IMPORTANCE_HIGH).apply {
                enableVibration(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = orderDescription
            }

            //Dropoff
            val dropoffName = context.getString(R.string.channel_dropoff_name)
            val dropoffDescription = context.getString(R.string.channel_dropoff_description)
            val dropoffChannel = NotificationChannel("dropoff", dropoffName, NotificationManager.IMPORTANCE_HIGH).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = dropoffDescription
            }

            //Other
            val otherName = context.getString(R.string.channel_other_name)
            val otherDescription = context.getString(R.string.channel_other_description)
            val otherChannel = NotificationChannel("other", otherName, NotificationManager.IMPORTANCE_DEFAULT).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = otherDescription
            }

            // showNotification in this class posts only to "other"; the order_status and dropoff
            // channels are registered here but not used by it.
            manager.createNotificationChannels(listOf(orderChannel, dropoffChannel, otherChannel))
        }
    }
}
