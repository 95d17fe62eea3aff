/*
 * A contract for a named tracker tied to a PlacementDataProvider. It decides from an event's name,
 * optional parameters and occurrence number whether the event is sent; shouldSendEventAtStep also
 * takes a targetPreCacheStep.
 */
package app.events2

import placement.PlacementDataProvider

interface EventTracker {
    fun shouldSendEvent(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int
    ): Boolean

    fun shouldSendEventAtStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ): Boolean

    val trackerName: String
    val placement: PlacementDataProvider
}
