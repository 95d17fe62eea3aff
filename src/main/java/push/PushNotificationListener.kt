/*
 * Callback for reacting when the user opens a push notification.
 */
package push

import app.push2.NotificationData

interface PushNotificationListener {

    fun onPushOpened(notificationData: NotificationData)
}
