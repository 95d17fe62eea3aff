/*
 * Keeps local notifications in the repository and delivers each through an alarm broadcast to
 * ShowNotificationBroadcastReceiver, which carries all of the notification's fields as extras.
 * When the alarm fires, handleNotificationClick posts the notification from those extras. Its
 * click then goes to NotificationClickBroadcastReceiver with the same bundle, and logIntentExtras
 * reports the open. The request code ties the alarm PendingIntent, the posted notification id and
 * the stored row together, so cancelling or removing by that one number reaches all three. Every
 * repository call runs through offMain, which blocks the caller until an io thread finishes.
 */
package app.notifications4

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.notification.NotificationEntity
import app.notifications2.NotificationRepository
import app.push2.NotificationData
import pads.loops.dj.make.music.beat.util.notification.NotificationClickBroadcastReceiver
import pads.loops.dj.make.music.beat.util.notification.ShowNotificationBroadcastReceiver
import push.PushNotificationListener

/**
 * Handles notification-related data
 */
class NotificationHandler(
    private val notificationLocalSource: NotificationRepository,
    private var notificationLogger: PushNotificationListener,
) {

    // Room refuses queries on the main thread: the store is read and written on an io thread.
    private fun <T : Any> offMain(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * For each code, the alarm is cancelled with an empty bundle. It still matches the one
     * setAlarm made, because PendingIntent matching compares component and request code but
     * ignores extras. Removing the stored row keeps scheduleNotifications from setting the alarm
     * again.
     */
    fun cancelNotifications(context: Context, vararg requestCodeIds: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        requestCodeIds.forEach { requestCodeId ->
            alarmManager.cancel(showIntent(context, requestCodeId, Bundle()))
            notificationManager.cancel(requestCodeId)
            offMain { notificationLocalSource.remove(requestCodeId) }
        }
    }

    fun handleIntentExtras(intentExtras: Bundle) {
        logIntentExtras(intentExtras)
    }

    /**
     * Logs the opening of a local notification; extras without a flow came from elsewhere.
     */
    fun logIntentExtras(intentExtras: Bundle) {
        // Only bundles built by setAlarm with a non-null flow are logged. Any other bundle returns
        // without a call.
        val flow = intentExtras.getString(EXTRA_FLOW) ?: return
        // getInt gives 0 when the request code is missing, so such an open is logged with pushId
        // "0".
        notificationLogger.onPushOpened(NotificationData(
            text = intentExtras.getString(EXTRA_TEXT, ""),
            picture = "",
            pushId = intentExtras.getInt(EXTRA_REQUEST_CODE).toString(),
            type = NotificationData.NotificationType.LOCAL,
            flow = flow
        ))
    }

    /**
     * Sets the alarms of all stored notifications again, as after a reboot, which clears them.
     */
    fun scheduleNotifications(context: Context) {
        // Re-setting is idempotent: the same request code yields the same PendingIntent, and
        // AlarmManager replaces an alarm with a matching intent instead of adding one.
        offMain { notificationLocalSource.getAll() }.forEach { setAlarm(context, it) }
    }

    /**
     * Stores the notification and sets an alarm for its time; ShowNotificationBroadcastReceiver
     * posts it then.
     */
    fun postNotification(context: Context, notificationViewData: NotificationEntity) {
        // Saved before the alarm is set, so a reboot that clears the alarm can still restore it
        // from the store.
        offMain { notificationLocalSource.save(notificationViewData) }
        setAlarm(context, notificationViewData)
    }

    /**
     * The alarm of a notification went off: posts it in its channel. Its click goes to
     * NotificationClickBroadcastReceiver with the same extras.
     */
    fun handleNotificationClick(context: Context, intentExtras: Bundle) {
        val requestCodeId = intentExtras.getInt(EXTRA_REQUEST_CODE)
        // Without a channel id nothing is posted and the stored row is kept.
        val channelId = intentExtras.getString(EXTRA_CHANNEL_ID) ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating one with an existing id does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(
                channelId, intentExtras.getString(EXTRA_CHANNEL_NAME), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The click uses the same request code as the alarm but a different receiver class, so the
        // two PendingIntents do not replace each other.
        val clickIntent = PendingIntent.getBroadcast(
            context, requestCodeId,
            Intent(context, NotificationClickBroadcastReceiver::class.java).putExtras(intentExtras),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(intentExtras.getInt(EXTRA_ICON))
            .setContentTitle(intentExtras.getString(EXTRA_TITLE))
            .setContentText(intentExtras.getString(EXTRA_TEXT))
            .setContentIntent(clickIntent)
            .setAutoCancel(true)
            .build()
        // The request code is the notification id, which lets cancelNotifications remove it from
        // the shade.
        notificationManager.notify(requestCodeId, notification)
        // A one-off notification is done once shown, so a reboot does not show it again.
        if (intentExtras.getLong(EXTRA_REPEAT_TIME, -1) <= 0) {
            // A missing repeat time reads as -1, so it is treated as one-off and removed.
            offMain { notificationLocalSource.remove(requestCodeId) }
        }
    }

    /**
     * Hands a click to the given consumer, as if a notification naming it had been opened.
     */
    fun registerClickConsumer(context: Context, clickConsumerCanonicalName: String) {
        // Broadcast right away, with no alarm or notification behind it.
        context.sendBroadcast(Intent(context, NotificationClickBroadcastReceiver::class.java)
            .putExtra(EXTRA_CLICK_CONSUMER, clickConsumerCanonicalName))
    }

    private fun setAlarm(context: Context, notification: NotificationEntity) {
        // Custom params go in first, so a param named like a fixed key, for example "flow", is
        // overwritten by the entity's own field.
        val extras = Bundle().apply {
            notification.params.forEach { (key, value) -> putString(key, value) }
            putInt(EXTRA_REQUEST_CODE, notification.requestCodeId)
            putString(EXTRA_CHANNEL_ID, notification.channelId)
            putString(EXTRA_CHANNEL_NAME, notification.channelName)
            putString(EXTRA_TITLE, notification.title)
            putString(EXTRA_TEXT, notification.text)
            putInt(EXTRA_ICON, notification.iconResId)
            putLong(EXTRA_REPEAT_TIME, notification.repeatTime)
            putString(EXTRA_FLOW, notification.flow)
            putString(EXTRA_CLICK_CONSUMER, notification.clickConsumerCanonicalName)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val operation = showIntent(context, notification.requestCodeId, extras)
        // With repeatTime 86400000 and scheduledTime set to wall-clock milliseconds, the alarm
        // wakes the device at that time and then once a day. With 0 or less it fires once.
        if (notification.repeatTime > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notification.scheduledTime, notification.repeatTime, operation)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, notification.scheduledTime, operation)
        }
    }

    /**
     * FLAG_UPDATE_CURRENT makes a later call for the same request code replace the stored extras
     * rather than keep the old ones.
     */
    private fun showIntent(context: Context, requestCodeId: Int, extras: Bundle) = PendingIntent.getBroadcast(
        context, requestCodeId,
        Intent(context, ShowNotificationBroadcastReceiver::class.java).putExtras(extras),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * setAlarm writes and the handlers read the same keys. A renamed key silently yields defaults
     * (0, null, -1).
     */
    companion object {
        private const val EXTRA_REQUEST_CODE = "notificationRequestCode"
        private const val EXTRA_CHANNEL_ID = "notificationChannelId"
        private const val EXTRA_CHANNEL_NAME = "notificationChannelName"
        private const val EXTRA_TITLE = "notificationTitle"
        private const val EXTRA_TEXT = "notificationText"
        private const val EXTRA_ICON = "notificationIcon"
        private const val EXTRA_REPEAT_TIME = "notificationRepeatTime"
        private const val EXTRA_FLOW = "flow"
        // NotificationClickBroadcastReceiver reads the consumer under this key.
        private const val EXTRA_CLICK_CONSUMER = "notificationClickConsumer"
    }

}
