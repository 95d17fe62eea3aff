package app.notifications4

import android.content.Context
import android.os.Bundle
import app.notification.NotificationEntity
import app.notifications2.NotificationRepository
import push.PushNotificationListener

/**
 * Handles notification-related data
 */
class NotificationHandler(
    private val notificationLocalSource: NotificationRepository,
    private var notificationLogger: PushNotificationListener,
) {

    fun cancelNotifications(context: Context, vararg requestCodeIds: Int) {
    }

    /**
     * KodeinNotificationReceiver calls this only when the opened intent carries extras.
     */
    fun handleIntentExtras(intentExtras: Bundle) {
    }

    fun logIntentExtras(intentExtras: Bundle) {
    }

    fun scheduleNotifications(context: Context) {
    }

    fun postNotification(context: Context, notification: NotificationEntity) {
    }

    fun handleNotificationClick(context: Context, intentExtras: Bundle) {
    }

    fun registerClickConsumer(context: Context, clickConsumerCanonicalName: String) {
    }

    companion object {
    }

}
