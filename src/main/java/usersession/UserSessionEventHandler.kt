/*
 * Gives the common analytics handler a flow of session numbers taken from the session manager's
 * flow. SessionMapFlow works as a hand-written map. Each collect collects the upstream once and
 * forwards every UserSession downstream as SessionNumber(value.number), with no filtering or
 * deduplication.
 */
package usersession

import analytics.common.handler.AndroidCommonEventHandler
import analytics.common.handler.SessionNumber
import analytics2.EventLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import session.UserSession
import session.UserSessionManager

internal class UserSessionEventHandler(
    logger: EventLogger,
    userSessionManager: UserSessionManager
) : AndroidCommonEventHandler(
    logger = logger,
    currentSessionFlow = SessionMapFlow(userSessionManager.sessionFlow)
) {

    private class SessionMapFlow(private val flow: Flow<UserSession>) : Flow<SessionNumber> {
        override suspend fun collect(collector: FlowCollector<SessionNumber>) {
            // Every collection starts its own collection of sessionFlow, so the timing of
            // emissions follows that upstream flow.
            flow.collect(SessionMapCollector(collector, this))
        }

        private class SessionMapCollector(
            private val collector: FlowCollector<SessionNumber>,
            private val sessionMapFlow: SessionMapFlow
        ) : FlowCollector<UserSession> {
            override suspend fun emit(value: UserSession) {
                collector.emit(SessionNumber(value.number))
            }
        }
    }
}
