/*
 * Marker event carrying the fixed name that the tracker logs.
 */
package sessionday

import analytics.common.event.AnalyticsEvent

class SessionDayEvent : AnalyticsEvent {
    val name = "day_1_session"
}
