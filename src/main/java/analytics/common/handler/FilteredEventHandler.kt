package analytics.common.handler

import analytics.common.event.AnalyticsEvent
import app.boardingpass.BoardingPassEvent
import app.boardingpass.BoardingPassTrackerBase

/**
 * Calls onFilteredEvent only for events the filter accepts. handle is final, so subclasses cannot
 * bypass the filter.
 */
abstract class FilteredEventHandler<T> : EventHandler {
    protected abstract val filter: (AnalyticsEvent) -> Boolean

    abstract fun onFilteredEvent(event: T)

    final override fun handle(event: AnalyticsEvent) {
        if (filter(event)) {
            // The cast is not checked at runtime, so the filter must accept only events that
            // really are T.
            @Suppress("UNCHECKED_CAST")
            onFilteredEvent(event as T)
        }
    }

    fun logUnhandled(event: BoardingPassEvent) {
        println("${BoardingPassTrackerBase::class.java} skips ${event.javaClass}")
        println("${event.javaClass} should be handled by another${EventHandler::class.java}")
    }
}
