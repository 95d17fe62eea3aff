/*
 * Sends analytics events to a fixed set of handlers after a one-time start. start registers the
 * seven handlers from a HandlerSet and at once sends the boarding-pass and install events. It then
 * collects the session flow on GlobalScope and emits session start, AppsFlyer source and session
 * day events for each session number. handle rejects any event that arrives before start, so start
 * must run first.
 */
package analytics.common.handler

import android.content.Context
import analytics.common.event.AnalyticsEvent
import analytics.session.SessionStartEvent
import analytics2.EventLogger
import app.attribution2.AppsFlyerSourceEvent
import app.boardingpass.BoardingPassStartedEvent
import app.install.AsoInstallEvent
import app.install.InstallEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import sessionday.SessionDayEvent

open class AndroidCommonEventHandler(val logger: EventLogger, val currentSessionFlow: Flow<SessionNumber>) : EventHandler {
    class OnboardingMigration {
        val isMigrated: Boolean
            get() = throw NullPointerException()
        val isPending: Boolean
            get() = throw NullPointerException()
    }

    data class Data(
        val willOnboardingRepeat: Boolean,
        val onboardingMigration: OnboardingMigration? = null,
    )

    val handlers = CompositeEventHandler()
    /**
     * start sets this once. A second start call throws, and handle throws while it is still false.
     */
    var started = false

    override fun handle(event: AnalyticsEvent) {
        if (!started) throw IllegalArgumentException("You must call start() method first")
        handlers.handle(event)
    }

    private fun listenSessionEvents() {
        GlobalScope.launch {
            // collect suspends for as long as the flow keeps emitting, so the launched coroutine
            // lives until the flow completes.
            currentSessionFlow.collect {
                val sessionNumber = it.number
                handle(SessionStartEvent(sessionNumber))
                handle(AppsFlyerSourceEvent(sessionNumber))
                handle(SessionDayEvent())
            }
        }
    }

    /**
     * A caller may pass any HandlerSet in place of the default, which is built from context,
     * logger and data.
     */
    fun start(context: Context, data: Data, handlers: HandlerSet = HandlerSet.create(context, logger, data)) {
        if (started) throw IllegalArgumentException("You must call start() only once")
        started = true
        this.handlers.registerHandler(handlers.boardingPass)
        this.handlers.registerHandler(handlers.boardingPage)
        this.handlers.registerHandler(handlers.sessionStartNumber)
        this.handlers.registerHandler(handlers.sessionDay)
        this.handlers.registerHandler(handlers.biInstall)
        this.handlers.registerHandler(handlers.biInstallAso)
        this.handlers.registerHandler(handlers.appsFlyerSource)
        this.handlers.handle(BoardingPassStartedEvent(data.willOnboardingRepeat))
        this.handlers.handle(InstallEvent())
        this.handlers.handle(AsoInstallEvent())
        listenSessionEvents()
    }
}
