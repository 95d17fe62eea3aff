/*
 * Sends a notification click to the handler class named in the "notificationClickConsumer" extra.
 * The handler is created by reflection, and PromoNotificationReceiver is used when that fails.
 */
package pads.loops.dj.make.music.beat.util.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.rx.logError
import app.notifications4.NotificationIntentHandler
import app.notifications4.PromoNotificationReceiver

class NotificationClickBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val className = intent.getStringExtra("notificationClickConsumer") ?: ""
        val handler = try {
            // The class is loaded without being initialised. A class that does not implement
            // NotificationIntentHandler yields null. A missing extra becomes "", so the lookup
            // fails, and that failure is caught and logged.
            Class.forName(className, false, javaClass.classLoader)
                .takeIf { NotificationIntentHandler::class.java.isAssignableFrom(it) }
                ?.newInstance() as? NotificationIntentHandler
        } catch (e: ReflectiveOperationException) {
            logError(e, "Instance not created")
            null
        }
        // Falls back to the promo handler when no consumer could be created
        handler?.handleIntent(context, intent) ?: PromoNotificationReceiver().handleIntent(context, intent)
    }
}
