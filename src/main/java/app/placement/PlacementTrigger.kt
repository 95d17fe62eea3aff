/*
 * Base for placement triggers. It holds the placement and supplies the shared name-and-parameter
 * match, which subclasses combine with their own rule on counts.
 */
package app.placement

import placement.PlacementDataProvider

internal abstract class PlacementTrigger<PlacementT : PlacementDataProvider>(
    val placement: PlacementT,
) {

    fun matchesEvent(
        occurredEventName: String,
        occurredEventParams: Map<String, String>?,
    ): Boolean {
        val placementId = placement.data.eventName
        val placementParams = (placement.data.eventParams ?: emptyMap()).entries
        val occurredParams = (occurredEventParams ?: emptyMap()).entries
        // Every configured parameter must appear with an equal value, extra occurred parameters
        // are allowed, and null maps count as empty; for example, {a=1} matches {a=1, b=2} but not
        // {a=2}.
        return occurredEventName == placementId &&
            occurredParams.containsAll(placementParams)
    }

    /**
     * Same as [shouldTrigger], but counts [targetPreCacheStep] further
     * occurrences as already passed.
     */
    abstract fun shouldTriggerWithStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int,
    ): Boolean

    /**
     * Decides from the event and its occurrence number whether the placement fires at this
     * occurrence.
     */
    abstract fun shouldTrigger(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
    ): Boolean
}
