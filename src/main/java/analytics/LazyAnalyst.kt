/*
 * Creates the wrapped analyst through its initializer on the first start and forwards buffered and
 * live events to it.
 */
package analytics

open class LazyAnalyst<T: Analyst>(
    private val initializer: AnalystInitializer<T>
) : BufferedAnalyst() {

    /**
     * Null until start triggers initialize; earlier events are buffered upstream, but setEnabled
     * calls made before then have no effect.
     */
    private var analyst: T? = null

    override fun sendEvent(event: String, params: Map<String, String>) {
        analyst?.logEvent(event, params)
    }

    override fun sendTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        analyst?.logTimedEvent(event, params, timed)
    }

    /**
     * Last consent value, kept so a value set before initialize is applied once the analyst
     * exists.
     */
    private var consent: Boolean? = null

    override fun initialize() {
        analyst = initializer.initialize()
        consent?.let { consent ->
            analyst?.setConsent(consent)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        analyst?.setEnabled(enabled)
    }

    override fun setConsent(consent: Boolean) {
        this.consent = consent
        analyst?.setConsent(consent)
    }

    override fun sendBareEvent(event: String) {
        analyst?.logBareEvent(event)
    }

    override fun sendTimedBareEvent(event: String, timed: Boolean) {
        analyst?.logTimedBareEvent(event, timed)
    }
}
