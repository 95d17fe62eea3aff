/*
 * Adapts a placement to the events2 EventTracker contract. It picks a trigger once, at
 * construction, from the placement's type, and it sends both send checks to that trigger. The
 * tracker name is the placement's event name.
 */
package app.placement

import app.events2.EventTracker
import placement.PlacementDataProvider
import placement.PlacementType
import placement2.FixedSetPlacement
import placement2.RepeatedPlacement

internal class PlacementRule(override val placement: PlacementDataProvider) : EventTracker {
    private val placementId = placement.data.eventName
    private val defaultParams = emptyMap<String, String>()
    /**
     * createTrigger casts the provider to the class that matches its declared type, so a provider
     * whose type and class disagree throws ClassCastException during construction.
     */
    private val trigger: PlacementTrigger<*> = createTrigger(placement)

    override val trackerName: String
        get() = placementId

    override fun shouldSendEvent(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
    ): Boolean {
        return trigger.shouldTrigger(eventName, eventParams, eventOccurrenceNumber)
    }

    override fun shouldSendEventAtStep(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int,
    ): Boolean {
        return trigger.shouldTriggerWithStep(
            eventName,
            eventParams,
            eventOccurrenceNumber,
            targetPreCacheStep
        )
    }

    fun createTrigger(placement: PlacementDataProvider): PlacementTrigger<*> {
        // The when expression has to cover every PlacementType, so each new type needs its own
        // trigger branch here.
        return when (placement.data.type) {
            PlacementType.FIXED_SET -> FixedSetTrigger(placement as FixedSetPlacement)
            PlacementType.REPEATED -> RepeatedTrigger(placement as RepeatedPlacement)
        }
    }
}
