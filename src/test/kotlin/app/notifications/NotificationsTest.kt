/*
 * Robolectric tests for reminders and pushes. A free user's first start through the splash
 * schedules two alarms. The tests fire the alarms, re-send the boot broadcast, or feed Firebase
 * and OneSignal messages. They then read back posted notifications, click intents, Firebase events
 * and started activities through Robolectric shadows. The shadows of the alarm and notification
 * managers are taken once for each test instance, and the config and content rules set up each
 * test's server state.
 */
package app.notifications

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.notifications3.UnsubscribeReceiver
import app.notifications4.KodeinNotificationReceiver
import app.push.AppMessagingService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import notifier.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import pads.loops.dj.make.music.beat.LocalConfig
import pads.loops.dj.make.music.beat.LocalContent
import pads.loops.dj.make.music.beat.startThroughTheSplash
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pads.loops.dj.make.music.beat.App
import pads.loops.dj.make.music.beat.util.notification.NotificationClickBroadcastReceiver
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val alarmManager = app.getSystemService(AlarmManager::class.java)!!
    /**
     * The shadows list scheduled alarms and posted notifications, which the real managers do not
     * expose.
     */
    private val alarms = shadowOf(alarmManager)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @get:Rule
    val config = LocalConfig("src/test/resources/start")
    @get:Rule
    val content = LocalContent("src/test/resources/content", room = false)

    /** A free user's first start schedules the reminders. */
    private fun scheduleFreeUserReminders() = startThroughTheSplash()

    private fun loggedEvents() = FirebaseAnalytics.getInstance(app).loggedEvents.map { it.first to it.second }

    @Test
    fun freeUserRemindersFireInTheEveningPostAndRouteTheirClick() {
        // Read before the start, so each alarm's delay is measured from a time no later than its
        // scheduling.
        val now = System.currentTimeMillis()
        scheduleFreeUserReminders()

        val scheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtMs }
        // After sorting by trigger time, the earlier alarm pairs with 3 days and the later one
        // with 7 days.
        assertEquals(2, scheduled.size)
        listOf(3L, 7L).zip(scheduled).forEach { (days, alarm) ->
            val hour = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }.get(Calendar.HOUR_OF_DAY)
            // HOUR_OF_DAY 20..22 accepts any time from 20:00 to 22:59 local time.
            assertTrue(hour in 20..22)
            // The window runs from one day before to one day after the target. For the 3-day
            // reminder, that is 2 to 4 days after now.
            assertTrue(alarm.triggerAtMs - now in TimeUnit.DAYS.toMillis(days) - TimeUnit.DAYS.toMillis(1)..TimeUnit.DAYS.toMillis(days + 1))
        }

        // Firing the alarm runs its receiver; idling the main looper lets the posting finish
        // before the checks.
        alarms.fireAlarm(scheduled[0])
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the alarm posted no notification or more than one.
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.notification_three_days_title), posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("CommonFreeUserNotificationChannel", posted.channelId)
        // The free-user channel is the only channel created.
        assertEquals(1, notifications.notificationChannels.size)
        // The click is a broadcast to NotificationClickBroadcastReceiver; its extras name the
        // consumer class and the flow it routes to.
        val click = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NotificationClickBroadcastReceiver::class.java.name, click.component!!.className)
        assertEquals(KodeinNotificationReceiver::class.java.canonicalName, click.getStringExtra("notificationClickConsumer"))
        assertEquals("new_pack", click.getStringExtra("flow"))
    }

    @Test
    fun bootSetsTheStoredRemindersAgain() {
        scheduleFreeUserReminders()
        // Sorted, so the comparison after the boot broadcast ignores the order of the list.
        val before = alarms.scheduledAlarms.map { it.triggerAtMs }.sorted()
        // A reboot clears every alarm.
        alarms.scheduledAlarms.forEach { alarmManager.cancel(it.operation!!) }
        // With no alarms left, any alarm seen after the broadcast was set by the boot handling.
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // Idling the looper lets the boot handling schedule the reminders again.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        // The same trigger times as before, not times worked out again from the current clock.
        assertEquals(before, alarms.scheduledAlarms.map { it.triggerAtMs }.sorted())
    }

    @Test
    fun pushReachesTheCancellationHandlerAndAnOpenedPushIsLoggedAndRestoresTheTask() {
        // The unsubscribe click opens MainNavigationFactory's activity, which no module in the build
        // binds yet: the click is sent, not delivered.
        shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is NotificationClickBroadcastReceiver }
            .forEach { app.unregisterReceiver(it.broadcastReceiver) }
        // The extras of the receive intent form the push payload. startCommand delivers the intent
        // with flags 0 and start id 1.
        Robolectric.buildService(AppMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("pushType", "user_canceled_subscription")
                .putExtra("value", "monthly")
        ).create().startCommand(0, 1)

        // The push is logged under its pushType, with its value as a param.
        assertTrue(loggedEvents().any { (name, params) ->
            name == "user_canceled_subscription" && params?.getString("value") == "monthly" })
        // single() fails on any other broadcast; the consumer extra routes the click to
        // UnsubscribeReceiver.
        val unsubscribeClick = shadowOf(app).broadcastIntents.single()
        assertEquals(NotificationClickBroadcastReceiver::class.java.name, unsubscribeClick.component!!.className)
        assertEquals(UnsubscribeReceiver::class.java.canonicalName, unsubscribeClick.getStringExtra("notificationClickConsumer"))

        // The body of the opened notification is what the message_text param must carry.
        OneSignal.deliverNotificationOpened(OSNotificationOpenedResult(OSNotification(7, "Sale", "New packs", "pic.png")))

        // After the first ?. comparison, params is smart-cast to non-null, so the second getString
        // needs no safe call.
        assertTrue(loggedEvents().any { (name, params) ->
            name == "push_open" && params?.getString("type") == "server" && params.getString("message_text") == "New packs" })
        // No task of the app is running, so the app is launched.
        assertTrue(app.getSystemService(ActivityManager::class.java)!!.appTasks.isEmpty())
        // Compares only the components, so any flags the launch adds do not matter.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component,
            shadowOf(app).nextStartedActivity.component)
    }
}
