/*
 * Passes notification data to the one settable listener, and drops it when none is set.
 */
package app.analytics.notification

object NotificationAnalyst {

    var listener: NotificationAnalystListener? = null

    fun sendAnalystData(data: NotificationAnalystData) {
        listener?.onAnalystData(data)
    }
}
