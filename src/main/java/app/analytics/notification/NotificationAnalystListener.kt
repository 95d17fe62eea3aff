/*
 * Callback that receives each record sent through NotificationAnalyst.
 */
package app.analytics.notification

interface NotificationAnalystListener {

    fun onAnalystData(data: NotificationAnalystData)
}
