package analytics.common.event

/**
 * An event routed through the common event handlers; each handler picks its own events by type.
 */
interface AnalyticsEvent
