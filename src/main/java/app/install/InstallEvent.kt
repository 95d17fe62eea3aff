/*
 * Marker event for the general install log; its name doubles as the preferences flag key.
 */
package app.install

import analytics.common.event.AnalyticsEvent

class InstallEvent : AnalyticsEvent {
    val eventName: String = "bi_install"
}
