/*
 * Contract for logging events with or without parameters and a timed flag, plus enable and consent
 * switches.
 */
package analytics

interface Analyst {

    fun logEvent(event: String, params: Map<String, String>)

    fun logBareEvent(event: String)

    fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean)

    fun logTimedBareEvent(event: String, timed: Boolean)

    fun setEnabled(enabled: Boolean)

    fun setConsent(consent: Boolean)
}
