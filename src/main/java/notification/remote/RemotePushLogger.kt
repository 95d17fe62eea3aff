package notification.remote

import app.push2.NotificationData
import com.onesignal.g2_2
import com.onesignal.l3_2
import com.onesignal.x1_2
import push.PushNotificationListener

open class RemotePushLogger(
        val logger: PushNotificationListener
) : l3_2.a0_2 {

    override fun a(result: g2_2) {

        val remoteNotification: x1_2 = result.d()

        val title = "${remoteNotification.i()} ${remoteNotification.c()}"
        // A missing body or url becomes an empty string, so NotificationData never gets null for
        // these fields.
        val body = remoteNotification.f() ?: ""
        val url = remoteNotification.e() ?: ""
        // Every opening reported here is tagged SERVER with source "remote_push", whatever the
        // payload holds.
        val type = NotificationData.NotificationType.SERVER
        val source = "remote_push"

        logger.onPushOpened(NotificationData(title, body, url, type, source))
    }

}
