/*
 * Prints events to standard output only when enabled, which it is not by default; consent calls
 * are ignored.
 */
package analytics

class LoggingAnalyst : Analyst {

    private var enabled = false

    override fun logEvent(event: String, params: Map<String, String>) {
        log(event, params, null)
    }

    override fun logBareEvent(event: String) {
        log(event, null, null)
    }

    /**
     * Appends only the non-null parts: logTimedEvent("open", mapOf("a" to "b"), true) prints
     * Analyst event = [open], params = [{a=b}], timed = [true], while logBareEvent("open") prints
     * just the event part.
     */
    private fun log(event: String?, params: Map<String, String>?, timed: Boolean?) {
        if (enabled) {
            var logText = "Analyst event = [$event]"
            logText += params?.let { prm -> ", params = [$prm]" } ?: ""
            logText += timed?.let { tmd -> ", timed = [$tmd]" } ?: ""
            println(logText)
        }
    }

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        log(event, params, timed)
    }

    override fun logTimedBareEvent(event: String, timed: Boolean) {
        log(event, null, timed)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setConsent(consent: Boolean) {
        // Do nothing
    }
}
