package app.boardingpass

import analytics.common.handler.FilteredEventHandler
import analytics2.EventLogger
import app.boarding.BoardingPassMigrationData
import app.boarding.MigrationStore
import analytics.common.event.AnalyticsEvent

/**
 * If [migrationData] is available and wasn't migrated yet, it is copied
 * to [dataHolder].
 *
 * Tracker works differently depending on the type of event.
 *
 * If [BoardingPassStartedEvent] received and boarding pass won't be shown more than once,
 * - log [purchaseEvent] and [freeEvent] if boarding was shown and events weren't logged yet.
 *
 * If [NamedBoardingPassEvent] received, - log [purchaseEvent] and, without purchase, [freeEvent]
 * if events weren't logged yet.
 *
 * Whatever event triggers first, events are logged only once.
 */
open class BoardingPassTrackerBase(
    private val dataHolder: MigrationStore,
    private val logger: EventLogger,
    private val migrationData: BoardingPassMigrationData?)
    : FilteredEventHandler<BoardingPassEvent>() {

    /**
     * This runs before any event is handled, so the checks below already see migrated flags.
     */
    init {
        migrateData()
    }

    override val filter: (AnalyticsEvent) -> Boolean = { it is BoardingPassEvent }

    override fun onFilteredEvent(event: BoardingPassEvent) = when (event) {
        is BoardingPassStartedEvent -> handleStartedEvent(event)
        is NamedBoardingPassEvent -> handleNamedEvent(event)
        else -> logUnhandled(event)
    }

    /**
     * wasDataMigrated is written last, so if the process stops midway, the copy is repeated on the
     * next start instead of being skipped.
     */
    private fun migrateData() {
        if (migrationData != null && !dataHolder.wasDataMigrated) {
            dataHolder.wasBoardingShown = migrationData.wasBoardingShown
            dataHolder.wereEventsLogged = migrationData.wereEventsLogged
            dataHolder.wasDataMigrated = true
        }
    }

    private fun areEventsLogged() = dataHolder.wereEventsLogged

    private fun handleStartedEvent(event: BoardingPassStartedEvent){
        logStartedIfNeeded(event.willBoardingBeShownMoreThanOnce)
    }

    private fun handleNamedEvent(event: NamedBoardingPassEvent) {
        logNamedIfNeeded(event.withPurchase)
    }

    /**
     * withPurchase=true logs only the purchase event, and false logs both. The flag is set
     * afterwards, so if the logger throws, it stays unset.
     */
    private fun logEvents(withPurchase: Boolean) {
        log(purchaseEvent.name)
        if (!withPurchase) {
            log(freeEvent.name)
        }
        dataHolder.wereEventsLogged = true
    }

    private fun log(eventName: String) {
        logger.logEventNoParams(eventName)
    }

    /**
     * Both events are logged only when boarding is shown once, was already shown, and nothing has
     * been logged yet.
     */
    private fun logStartedIfNeeded(willBoardingBeShownMoreThanOnce: Boolean) {
        if (!willBoardingBeShownMoreThanOnce && dataHolder.wasBoardingShown && !areEventsLogged()) {
            logEvents(false)
        }
    }

    /**
     * This shares wereEventsLogged with started events, so whichever event arrives first logs, and
     * the other then does nothing.
     */
    private fun logNamedIfNeeded(withPurchase: Boolean) {
        if (!areEventsLogged()) {
            logEvents(withPurchase)
        }
    }
}
