/*
 * Acts as the push SecondaryService. On unsubscribe, it registers UnsubscribeReceiver with the
 * NotificationHandler as a click consumer.
 */
package app.notifications3

import android.app.Application
import app.notifications4.NotificationHandler
import app.push.SecondaryService

class UnsubscribeNotificationListener(
    val app: Application,
    val localNotificationManager: NotificationHandler
) : SecondaryService {

    override fun onUnsubscribed() {
        localNotificationManager.registerClickConsumer(app, UnsubscribeReceiver::class.java.canonicalName!!)
    }
}
