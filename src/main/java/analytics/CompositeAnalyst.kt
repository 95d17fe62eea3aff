/*
 * Fans every Analyst call out to its children in list order, including enable and consent changes.
 */
package analytics

class CompositeAnalyst(children: List<Analyst>) : Analyst {

    /**
     * Copied at construction, so changes to the caller's list, such as AnalystBuilder.addAnalyst
     * calls made after build, don't reach this instance.
     */
    private val children = ArrayList(children)

    override fun logEvent(event: String, params: Map<String, String>) {
        // An exception from one child propagates and skips every child after it.
        for (analyst in children) {
            analyst.logEvent(event, params)
        }
    }

    override fun logBareEvent(event: String) {
        for (analyst in children) {
            analyst.logBareEvent(event)
        }
    }

    override fun logTimedEvent(event: String, params: Map<String, String>, timed: Boolean) {
        for (analyst in children) {
            analyst.logTimedEvent(event, params, timed)
        }
    }

    override fun logTimedBareEvent(event: String, timed: Boolean) {
        for (analyst in children) {
            analyst.logTimedBareEvent(event, timed)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        for (analyst in children) {
            analyst.setEnabled(enabled)
        }
    }

    override fun setConsent(consent: Boolean) {
        for (analyst in children) {
            analyst.setConsent(consent)
        }
    }
}
