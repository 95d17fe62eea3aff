/*
 * Logs push analytics through an Analyst: a push_open event with the notification's details
 * whenever one is opened, and a push_status event saying whether notifications are enabled. The
 * status is compared at construction with a value saved in private shared preferences, so it is
 * sent on first run and afterwards only when it has changed.
 */
package push

import analytics.Analyst
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.push2.NotificationData

class PushNotificationTracker(context: Context, private val analyst: Analyst) :
    PushNotificationListener {

    init {
        val preferences = context.getSharedPreferences(PREFS_NOTIFICATION, Context.MODE_PRIVATE)
        val areAppEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val wasChecked = preferences.getBoolean(PREF_PUSH_STATUS_CHECK, false)
        val presentState = preferences.getBoolean(PREF_PUSH_STATUS, false)

        // The checked flag is needed because the saved state defaults to false. Without it, a
        // first run with notifications disabled would match that default and never be reported.
        if (areAppEnabled != presentState || !wasChecked) {
            reportPushStatus(areAppEnabled)
            // Both keys are saved together, so the next construction compares against the value
            // just reported.
            preferences.edit()
                .putBoolean(PREF_PUSH_STATUS_CHECK, true)
                .putBoolean(PREF_PUSH_STATUS, areAppEnabled)
                .apply()
        }
    }

    override fun onPushOpened(notificationData: NotificationData) {
        // Keys are fixed, and values are taken as they are from the notification; the type is sent
        // through its analyticsName.
        val eventParams = mutableMapOf(
            EVENT_MESSAGE_OPEN_PARAM_TYPE to notificationData.type.analyticsName,
            EVENT_MESSAGE_OPEN_PARAM_ID to notificationData.pushId,
            EVENT_MESSAGE_OPEN_PARAM_PIC to notificationData.picture,
            EVENT_MESSAGE_OPEN_PARAM_TEXT to notificationData.text,
            EVENT_MESSAGE_OPEN_PARAM_FLOW to notificationData.flow
        )
        analyst.logEvent(EVENT_MESSAGE_OPEN_EVENT, eventParams)
    }

    fun reportPushStatus(status: Boolean) {
        analyst.logEvent(EVENT_PUSH_STATUS, mapOf(EVENT_PUSH_STATUS_PARAM to status.toString()))
    }

    companion object {
        //notifications
        private const val EVENT_PUSH_STATUS = "push_status"
        private const val EVENT_PUSH_STATUS_PARAM = "push_on"
        private const val EVENT_MESSAGE_OPEN_EVENT = "push_open"
        private const val EVENT_MESSAGE_OPEN_PARAM_TYPE = "type"
        private const val EVENT_MESSAGE_OPEN_PARAM_ID = "message_id"
        private const val EVENT_MESSAGE_OPEN_PARAM_PIC = "picture_id"
        private const val EVENT_MESSAGE_OPEN_PARAM_TEXT = "message_text"
        private const val EVENT_MESSAGE_OPEN_PARAM_FLOW = "flow"

        /**
         * This key has the same text as the push_status event name, but it lives in the
         * preferences file.
         */
        private const val PREF_PUSH_STATUS = "push_status"
        private const val PREFS_NOTIFICATION = "prefs_notifications"
        private const val PREF_PUSH_STATUS_CHECK = "push_status_checked"
    }
}
