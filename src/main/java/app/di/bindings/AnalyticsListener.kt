package app.di.bindings

import analytics.Analyst
import app.loading.ConfigHelper
import app.promos.AnalyticsEvent

/**
 * The analyst that hands each event the app logs on to the promo engine, so that a campaign placed
 * on that event shows.
 */
class AnalyticsListener(private val configHelper: ConfigHelper) : Analyst {

    override fun logEvent(event: String, params: Map<String, String>) =
        configHelper.onEventTracked(AnalyticsEvent.create(event, params))

    override fun logBareEvent(event: String) = configHelper.onEventTracked(AnalyticsEvent.create(event))

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) = logEvent(event, params)

    override fun logTimedBareEvent(event: String, timed: Boolean) = logBareEvent(event)

    override fun setEnabled(enabled: Boolean) {
    }

    override fun setConsent(consent: Boolean) {
    }
}
