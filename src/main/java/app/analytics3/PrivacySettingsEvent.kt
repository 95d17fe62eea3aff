/*
 * Builds a fixed-name privacy_settings event whose single parameter records the dialog source.
 */
package app.analytics3

import app.analytics3.AnalyticsTracker.DialogSource

class PrivacySettingsEvent(source: DialogSource) : AnalyticsEvent {

    private val eventName: String = "privacy_settings"

    private val params = mapOf(
        "source" to DialogSource.getSourceName(source)
    )

    override fun getName(): String = eventName

    override fun getParams(): Map<String, String> = params
}
