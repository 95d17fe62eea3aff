package analytics.common.handler

import analytics.common.event.AnalyticsEvent

/**
 * The single callback that every analytics event consumer implements. Any filtering is left to
 * implementations.
 */
interface EventHandler {
    fun handle(event: AnalyticsEvent)
}
