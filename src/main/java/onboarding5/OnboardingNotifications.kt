/*
 * Turns onboarding notification data into a notification posted with a future trigger time, then
 * reports it to analytics. A tap routes to OnboardingNotificationReceiver, which reads back the
 * destination stored in the parameters.
 */
package onboarding5

import app.analytics.notification.NotificationAnalyst
import app.analytics.notification.NotificationAnalystData
import android.content.Context
import drawables.AppDrawables
import app.notifications4.NotificationHandler
import app.notification.NotificationEntity
import pads.loops.dj.make.music.beat.common.entity.ObNotificationData
import java.util.concurrent.TimeUnit

class OnboardingNotifications(
    private val context: Context,
    private val notificationsManager: NotificationHandler
) {

    fun showNotification(data: ObNotificationData) {
        val requestCode = data.requestCodeId
        val title = data.title
        val text = data.text
        val icon = AppDrawables.ic_notification

        // Delay in seconds becomes milliseconds from now; for example, delaySeconds 30 gives a
        // trigger time 30000 ms after the current time.
        val triggerTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(data.delaySeconds.toLong())

        val receiver = OnboardingNotificationReceiver::class.java
        // Key must match the "Destination" extra that the receiver reads back to choose a screen.
        val bundle = mapOf("Destination" to data.destination.toString())

        val notification = NotificationEntity(
            requestCode, "NotificationNotificationChannel",
            "Onboarding Notification", title, text,
            icon, triggerTime,
            flow = "onboarding", clickConsumer = receiver, params = bundle
        )
        notificationsManager.postNotification(context, notification)
        val message = buildMessage(data)
        NotificationAnalyst.sendAnalystData(message)
    }

    /**
     * Title and text are joined with one space, the second field is left empty, and the request
     * code becomes a string.
     */
    private fun buildMessage(data: ObNotificationData): NotificationAnalystData {
        return NotificationAnalystData(
            "${data.title} ${data.text}",
            "",
            "${data.requestCodeId}"
        )
    }

    companion object
}
