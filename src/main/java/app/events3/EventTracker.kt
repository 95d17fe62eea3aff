/*
 * Declares a sink that records a named event with string parameters.
 */
package app.events3

interface EventTracker {
    fun track(
        eventName: String,
        params: Map<String, String>,
    )
}
