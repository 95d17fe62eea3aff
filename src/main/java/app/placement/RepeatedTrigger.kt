/*
 * Fires a repeated placement on its matching event, first at the start count and then every delta
 * occurrences after that.
 */
package app.placement

import placement2.RepeatedPlacement

/**
 * repeated type means that we need fire some event
 * for each X pass_events_counts after start.
 */
internal class RepeatedTrigger(placement: RepeatedPlacement) :
    PlacementTrigger<RepeatedPlacement>(placement) {

    override fun shouldTriggerWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int,
    ): Boolean {
        // For example, with start 2, delta 3, occurrence 4 and step 1, the count is 3, and since 3
        // % 3 is 0 the placement fires.
        val eventsCount = eventOccurrenceNumber + targetPreCacheStep - placement.startEventsCount
        return matchesRepeated(eventName, eventParams, eventsCount)
    }

    override fun shouldTrigger(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
    ): Boolean {
        return matchesRepeated(
            eventName,
            eventParams,
            eventOccurrenceNumber - placement.startEventsCount
        )
    }

    fun matchesRepeated(
        eventName: String,
        eventParams: Map<String, String>?,
        passedEventsCount: Int
    ): Boolean {
        // A delta of zero never fires and never reaches the modulo, while occurrences before the
        // start give negative counts and are rejected.
        return matchesEvent(eventName, eventParams) &&
            placement.deltaEventsCount != 0 &&
            passedEventsCount >= 0 &&
            passedEventsCount % placement.deltaEventsCount == 0
    }
}
