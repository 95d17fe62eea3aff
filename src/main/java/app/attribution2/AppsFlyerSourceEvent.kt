/*
 * Holds a session number, plus a fixed source string used as the logged event name.
 */
package app.attribution2

import analytics.common.event.AnalyticsEvent

internal class AppsFlyerSourceEvent(val sessionNumber: Int) : AnalyticsEvent {
    val source: String = "appsflyer_source"
}
