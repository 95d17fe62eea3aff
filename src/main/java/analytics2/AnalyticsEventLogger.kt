/*
 * Forwards events unchanged to an Analyst; parameterless events reach it as an empty map via
 * EventLogger.Defaults.
 */
package analytics2

import analytics.Analyst

class AnalyticsEventLogger(private val analyst: Analyst) : EventLogger {
    override fun logEvent(name: String, params: Map<String,String>) {
        analyst.logEvent(name, params)
    }

    override fun logEventNoParams(name: String) {
        EventLogger.Defaults.logEventNoParams(this, name)
    }
}
