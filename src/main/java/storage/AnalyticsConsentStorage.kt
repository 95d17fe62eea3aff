package storage

import analytics.Analyst
import app.events3.EventTracker

/**
 * Sends the consent SDK's events to the app's analyst.
 */
class AnalyticsConsentStorage(private val analyst: Analyst) : EventTracker {

    override fun track(eventName: String, params: Map<String, String>) {
        analyst.logEvent(eventName, params)
    }
}
