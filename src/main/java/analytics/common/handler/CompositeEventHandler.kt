package analytics.common.handler

import analytics.common.event.AnalyticsEvent

/**
 * Passes each event to every registered handler in registration order. A handler registered twice
 * receives each event twice.
 */
class CompositeEventHandler : EventHandler {
    fun addHandler(handler: EventHandler) {
        handlers.add(handler)
    }

    fun registerHandler(handler: EventHandler) {
        addHandler(handler)
    }

    private val handlers = mutableListOf<EventHandler>()

    override fun handle(event: AnalyticsEvent) {
        handlers.forEach { it.handle(event) }
    }
}
