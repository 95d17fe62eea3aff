/*
 * Schedules two reminder notifications, one about three days and one about seven days ahead, and
 * posts them through NotificationHandler. Each trigger time is first passed through
 * nextTriggerTime, which moves it into an evening hour window. The two notification ids in the
 * companion object tie scheduling to cancelReminder, which cancels both by those same ids.
 */
package app.notifications

import android.content.Context
import app.notification.NotificationEntity
import app.rx.logError
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.notifications4.KodeinNotificationReceiver
import app.notifications4.NotificationHandler
import notifier.R

/**
 * Class manages scheduling for app notifications
 */
class NotificationScheduler(private val context: Context, private val notificationsManager: NotificationHandler) {
    /**
     * Posts the three-day reminder and then the seven-day reminder, each computed from the current
     * time at the moment it is built.
     */
    fun scheduleAll() {
        scheduleThreeDayNotification()
        scheduleSevenDayNotification()
    }

    /**
     * Cancels both reminders by id, whether or not they were scheduled.
     */
    fun cancelReminder() {
        notificationsManager.cancelNotifications(context, REMINDER_3_DAY_ID, REMINDER_7_DAY_ID)
    }

    /**
     * Returns local timestamp in millis

     * @param currentTimeInMillis current local timestamp in millis
     * *
     * @param startHour           acceptable notification showing start hour
     * *
     * @param endHour             acceptable notification showing end hour
     * *
     * @return next trigger timestamp in millis
     */
    fun nextTriggerTime(currentTimeInMillis: Long, startHour: Int = 20, endHour: Int = 23): Long {
        // Calendar.getInstance uses the default time zone, so the hour checks below are in local
        // time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeInMillis
        // An empty or inverted window is logged and the input time is returned unchanged.
        if (startHour >= endHour) {
            logError(IllegalArgumentException(),
                    "Start hour = $startHour should be less than end hour = $endHour")
            return calendar.timeInMillis
        }
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // With the defaults 20 and 23: at 14:30 the result is 20:11 the same day; at 23:40 it is
        // 20:11 the next day; at 21:05 the time stays as it is. Seconds and milliseconds are not
        // reset.
        if (currentHour < startHour || currentHour >= endHour) {
            calendar.set(Calendar.HOUR_OF_DAY, startHour)
            calendar.set(Calendar.MINUTE, 11)
            // Past the allowed window: move to the next day's start hour
            if (currentHour >= endHour) {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        return calendar.timeInMillis
    }

    /**
     * The trigger is now plus three days, shifted into the evening window; the click opens the
     * "new_pack" flow.
     */
    fun scheduleThreeDayNotification() {
        val entity = NotificationEntity(
                REMINDER_3_DAY_ID,
                FREE_USERS_NOTIFICATION_CHANNEL,
                context.getString(R.string.app_name) + " Notification",
                context.getString(R.string.notification_three_days_title),
                context.getString(R.string.notification_three_days_text),
                R.drawable.ic_notification,
                nextTriggerTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)),
                flow = "new_pack",
                clickConsumer = KodeinNotificationReceiver::class.java
        )

        notificationsManager
                .postNotification(context, entity)
    }

    /**
     * Same as the three-day reminder but seven days out, with the "special_offer" flow.
     */
    fun scheduleSevenDayNotification() {
        val entity = NotificationEntity(
                REMINDER_7_DAY_ID,
                FREE_USERS_NOTIFICATION_CHANNEL,
                context.getString(R.string.app_name) + " Notification",
                context.getString(R.string.notification_seven_days_title),
                context.getString(R.string.notification_seven_days_text),
                R.drawable.ic_notification,
                nextTriggerTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)),
                flow = "special_offer",
                clickConsumer = KodeinNotificationReceiver::class.java
        )

        notificationsManager.postNotification(context, entity)
    }

    companion object {
        /**
         * Each id identifies one reminder, so posting with the same id again and cancelling both
         * refer to it.
         */
        const val REMINDER_3_DAY_ID = 4568000
        private const val REMINDER_7_DAY_ID = 4568001

        /**
         * Both reminders are posted to this one channel.
         */
        private const val FREE_USERS_NOTIFICATION_CHANNEL = "CommonFreeUserNotificationChannel"
    }

}
