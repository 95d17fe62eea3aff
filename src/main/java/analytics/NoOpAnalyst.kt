/*
 * Analyst whose every method has an empty body, so event, enable and consent calls all have no
 * effect.
 */
package analytics

open class NoOpAnalyst(consentGranted: Boolean) : Analyst {

    override fun logEvent(event: String, params: Map<String, String>) {
    }

    override fun logBareEvent(event: String) {
    }

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
    }

    override fun logTimedBareEvent(event: String, timed: Boolean) {
    }

    override fun setEnabled(enabled: Boolean) {
    }

    override fun setConsent(consent: Boolean) {
    }
}
