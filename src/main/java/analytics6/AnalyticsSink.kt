/*
 * Sends a named analytics event, with parameters defaulting to an empty map.
 */
package analytics6

interface AnalyticsSink {
    fun sendEvent(eventName: String, eventParams: Map<String, String> = emptyMap())
}
