/*
 * Adapts EventLogger calls onto Analyst: a non-null params map, even an empty one, goes to
 * logEvent, and null goes to logBareEvent.
 */
package analytics.bridge

import analytics.Analyst
import ad.events.EventLogger

internal class AnalyticsBridge(val analyst: Analyst) : EventLogger {
    override fun log(eventName: String, params: Map<String, String>?) {
        params?.let {
            analyst.logEvent(eventName, it)
        } ?: run {
            analyst.logBareEvent(eventName)
        }
    }
}
