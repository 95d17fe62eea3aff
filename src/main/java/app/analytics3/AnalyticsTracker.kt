/*
 * Forwards each AnalyticsEvent to an EventTracker and defines the dialog sources that events
 * report.
 */
package app.analytics3

import app.events3.EventTracker

class AnalyticsTracker(private val analytics: EventTracker) {

    fun track(event: AnalyticsEvent) {
        // A null parameter map is sent as an empty map.
        analytics.track(event.getName(), event.getParams().orEmpty())
    }

    enum class DialogSource {
        POPUP,
        SETTINGS;

        companion object {
            fun getSourceName(source:DialogSource): String {
                return when (source) {
                    POPUP -> "popup"
                    SETTINGS -> "settings"
                }
            }
        }
    }
}
