/*
 * Schedules notifications again when this broadcast arrives. It takes the NotificationHandler from
 * the application's Kodein container.
 */
package pads.loops.dj.make.music.beat.util.notification

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notifications4.NotificationHandler
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class BootBroadcastReceiver : BroadcastReceiver(), KodeinAware {
    override lateinit var kodein: Kodein

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        // This assignment must come before notificationsManager is read. It assumes the
        // application context implements KodeinAware.
        kodein = (context?.applicationContext as KodeinAware).kodein
        val notificationsManager: NotificationHandler by instance()
        notificationsManager.scheduleNotifications(context)
    }
}
