/*
 * Acts as the push PrimaryService by forwarding each named event and its parameters to the
 * Analyst.
 */
package app.notifications3

import analytics.Analyst
import app.push.PrimaryService

class AnalyticsEventLogger(val analyst: Analyst): PrimaryService {

    override fun logEvent(name: String, params: Map<String, String>) {
        analyst.logEvent(name, params)
    }
}
