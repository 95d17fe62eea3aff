/*
 * Carries the number of a started session as an analytics event.
 */
package analytics.session

import analytics.common.event.AnalyticsEvent

data class SessionStartEvent(val sessionNumber: Int) : AnalyticsEvent
