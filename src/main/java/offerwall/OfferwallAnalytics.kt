/*
 * Records the offerwall-shown analytics event as a bare event with no parameters.
 */
package offerwall

import analytics.Analyst

class OfferwallAnalytics(private val analyst: Analyst) {

    fun trackOfferwallShown() {
        analyst.logBareEvent("offerwall_shown")
    }
}
