package analytics6

import io.j0_2

interface AnalyticsSink {
    /**
     * Callers may leave out eventParams when an event has no parameters.
     */
    fun sendEvent(eventName: String, eventParams: Map<String, String> = j0_2.i())
}
