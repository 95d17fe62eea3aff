/*
 * Sends one conversion event with the media source and campaign through the logEvent inherited
 * from the forwarder.
 */
package app.attribution

import analytics5.AnalyticsForwarder

class AttributionAnalytics : AnalyticsForwarder() {

    fun logConversion(mediaSource: String, campaign: String) {
        logEvent(
            event = "appsflyer_source",
            params = mapOf(
                "media_source" to mediaSource,
                "campaign" to campaign
            )
        )
    }
}
