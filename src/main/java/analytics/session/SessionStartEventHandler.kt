/*
 * Logs a session_start event for each SessionStartEvent and, for session numbers 1, 3, 5 and 10,
 * also a milestone event whose name comes from AnalyticsEventName.getSessionsStartN.
 */
package analytics.session

import analytics2.EventLogger
import analytics.common.handler.FilteredEventHandler
import analytics.common.event.AnalyticsEvent
import analytics.AnalyticsEventName

class SessionStartEventHandler(private val logger: EventLogger) : FilteredEventHandler<SessionStartEvent>() {

    private val sessionStartFilter: (AnalyticsEvent) -> Boolean = SessionStartFilter
    private val sessionThresholds = intArrayOf(1, 3, 5, 10)

    override val filter: (AnalyticsEvent) -> Boolean = sessionStartFilter

    override fun onFilteredEvent(event: SessionStartEvent) {
        logSessionStart()
        logSessionMilestone(event.sessionNumber)
    }

    private fun logSessionStart() {
        logger.logEventNoParams("session_start")
    }

    private fun logSessionMilestone(sessionNumber: Int) {
        // Session 3 logs session_start and then the milestone for 3; session 4 matches no
        // threshold and logs only session_start.
        if (sessionThresholds.contains(sessionNumber)) {
            val eventName = AnalyticsEventName.getSessionsStartN(sessionNumber)
            logger.logEventNoParams(eventName)
        }
    }

    /**
     * Returns true only for SessionStartEvent instances.
     */
    private object SessionStartFilter : (AnalyticsEvent) -> Boolean {
        override fun invoke(event: AnalyticsEvent) = isSessionStart(event)

        fun isSessionStart(event: AnalyticsEvent) = event is SessionStartEvent
    }
}
