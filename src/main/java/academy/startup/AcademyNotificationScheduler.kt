/*
 * Builds two academy reminder notifications and hands each to a NotificationHandler to post later.
 * Each method resolves its title and text from the context's string resources, sets a scheduled
 * time relative to the moment of the call, and names the receiver class that handles a tap. Both
 * use one channel id and name but differ in request code, delay and receiver.
 */
package academy.startup

import android.content.Context
import java.util.concurrent.TimeUnit
import app.notification.NotificationEntity
import app.notifications4.NotificationHandler
import pads.loops.dj.make.music.beat.R

class AcademyNotificationScheduler(
    private val context: Context,
    private val notificationsManager: NotificationHandler
) {
    /**
     * Schedules a reminder one hour after the call, so at call time T ms, scheduledTime is T +
     * 3,600,000; a tap goes to AcademyStartupReceiver.
     */
    fun scheduleAllLevelsNotification() {
        notificationsManager.postNotification(
            context = context,
            notificationViewData = with(receiver = context) {
                NotificationEntity(
                    requestCodeId = 7369001,
                    channelId = "AcademyNotificationChannel",
                    channelName = "Academy Notification",
                    title = getString(R.string.notification_complete_all_levels_in_lesson_title),
                    text = getString(R.string.notification_complete_all_levels_in_lesson_text),
                    iconResId = R.drawable.ic_notification,
                    scheduledTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1),
                    flow = "Academy",
                    clickConsumer = AcademyStartupReceiver::class.java
                )
            }
        )
    }
    /**
     * Schedules a reminder seven minutes after the call (T + 420,000 ms); a tap is handled by
     * NotificationNavigationReceiver, which opens the pads and academy screens.
     */
    fun scheduleOpenAcademyNotification() {
        notificationsManager.postNotification(
            context = context,
            notificationViewData = with(receiver = context) {
                NotificationEntity(
                    requestCodeId = 7369000,
                    channelId = "AcademyNotificationChannel",
                    channelName = "Academy Notification",
                    title = getString(R.string.notification_open_academy_title),
                    text = getString(R.string.notification_open_academy_text),
                    iconResId = R.drawable.ic_notification,
                    scheduledTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(7),
                    flow = "Academy",
                    clickConsumer = NotificationNavigationReceiver::class.java
                )
            }
        )
    }

    companion object
}
