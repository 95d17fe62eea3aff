/*
 * Fires a fixed-set placement when the event matches and its count is one of the configured event
 * numbers.
 */
package app.placement

import placement2.FixedSetPlacement

/**
 * fixed_set type means that we need fire some event
 * for particular pass_events_counts like 0,2,3
 */
internal class FixedSetTrigger(
    placement: FixedSetPlacement,
) : PlacementTrigger<FixedSetPlacement>(placement) {

    override fun shouldTriggerWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int,
    ): Boolean {
        // The step moves the count forward, so occurrence 2 with step 1 tests whether 3 is in the
        // set.
        val eventsCount = eventOccurrenceNumber + targetPreCacheStep
        return matchesFixedSet(eventName, eventParams, eventsCount)
    }

    override fun shouldTrigger(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
    ): Boolean {
        return matchesFixedSet(eventName, eventParams, eventOccurrenceNumber)
    }

    /**
     * Both checks must pass; for example, with numbers {0, 2, 3}, a matching event at count 1 does
     * not fire.
     */
    fun matchesFixedSet(
        eventName: String,
        eventParams: Map<String, String>?,
        passedEventsCount: Int
    ) = matchesEvent(eventName, eventParams) &&
        placement.eventNumbers.contains(passedEventsCount)
}
