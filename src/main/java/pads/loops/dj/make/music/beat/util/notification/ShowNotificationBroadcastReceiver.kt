/*
 * Passes a clicked notification's extras to NotificationHandler. The handler is taken from the
 * application's Kodein container.
 */
package pads.loops.dj.make.music.beat.util.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notifications4.NotificationHandler
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ShowNotificationBroadcastReceiver : BroadcastReceiver(), KodeinAware {
    override lateinit var kodein: Kodein

    override fun onReceive(context: Context, intent: Intent) {
        // This is set before the delegated handler is first read. An intent without extras does
        // nothing.
        kodein = (context.applicationContext as KodeinAware).kodein
        val notificationsManager: NotificationHandler by instance()
        intent.extras?.let { notificationsManager.handleNotificationClick(context, it) }
    }
}
