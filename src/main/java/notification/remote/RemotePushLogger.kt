/*
 * Turns an opened OneSignal notification into a NotificationData marked as a server push with flow
 * "remote_push", and passes it to the listener.
 */
package notification.remote

import app.push2.NotificationData
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import push.PushNotificationListener

open class RemotePushLogger(
        val logger: PushNotificationListener
) : OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult) {

        val remoteNotification: OSNotification = result.notification

        // A title "Sale" with notification id 7 gives pushId "Sale 7"; a null title appears as
        // "null".
        val title = "${remoteNotification.title} ${remoteNotification.androidNotificationId}"
        // A null body or big picture becomes an empty string.
        val body = remoteNotification.body ?: ""
        val url = remoteNotification.bigPicture ?: ""
        val type = NotificationData.NotificationType.SERVER
        val source = "remote_push"

        logger.onPushOpened(NotificationData(pushId = title, text = body, picture = url, type = type, flow = source))
    }

}
