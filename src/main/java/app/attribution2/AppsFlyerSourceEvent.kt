package app.attribution2

import events.AnalyticsEvent

/**
 * AppsFlyerSourceLogger handles this event, and its source is the logged event name.
 */
internal class AppsFlyerSourceEvent(val sessionNumber: Int) : AnalyticsEvent {
    override val source: String = "appsflyer_source"
}
