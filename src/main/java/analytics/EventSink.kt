/*
 * Delivery methods BufferedAnalyst calls: initialize first, then sends for live or replayed
 * events.
 */
package analytics

interface EventSink {

    fun sendEvent(event: String, params: Map<String, String>)

    fun sendTimedEvent(event: String, params: Map<String, String>, timed: Boolean)

    fun initialize()

    fun sendBareEvent(event: String)

    fun sendTimedBareEvent(event: String, timed: Boolean)
}
