/*
 * Relays the buffered analytics calls to an Analyst supplied later through setAnalyst. Every send,
 * enable and consent override reads the lateinit target, so a call before setAnalyst throws
 * UninitializedPropertyAccessException.
 */
package analytics5

import analytics.Analyst
import analytics.BufferedAnalyst

open class AnalyticsForwarder : BufferedAnalyst() {
    private lateinit var analyst: Analyst

    fun setAnalyst(analyst: Analyst) {
        this.analyst = analyst
        // The target is stored before start(), so sends that follow already find it set.
        start()
    }

    override fun initialize() {

    }

    override fun setEnabled(enabled: Boolean) = analyst.setEnabled(enabled)

    override fun setConsent(consent: Boolean) = analyst.setConsent(consent)

    override fun sendEvent(event: String, params: Map<String, String>) =
        analyst.logEvent(event, params)

    override fun sendBareEvent(event: String) = analyst.logBareEvent(event)

    override fun sendTimedEvent(event: String, params: Map<String, String>, start: Boolean) =
        analyst.logTimedEvent(event, params, start)

    override fun sendTimedBareEvent(event: String, start: Boolean) =
        analyst.logTimedBareEvent(event, start)
}
