/*
 * Logs a page-view event whenever the page number differs from the one last seen, with lastPage
 * held in memory for each tracker instance.
 */
package app.boardingpass

import analytics.common.handler.FilteredEventHandler
import analytics2.EventLogger
import analytics.common.event.AnalyticsEvent

internal class BoardingPassEventTracker(private val logger: EventLogger) : FilteredEventHandler<BoardingPassEvent>() {

    override val filter: (AnalyticsEvent) -> Boolean = { event -> event is PageViewEvent }

    /**
     * Starts at -1, so the first page, which PageNumber forces to be at least 1, is always logged.
     */
    private var lastPage: Int = -1

    override fun onFilteredEvent(event: BoardingPassEvent) {
        when (event) {
            is PageViewEvent -> logPageIfNeeded(event.pageNumber)
            else -> error("Unknown event type")
        }
    }

    private fun logPageIfNeeded(newPage: Int) {
        if (isNewPage(newPage)) {
            lastPage = newPage
            logPage(newPage)
        }
    }

    private fun logPage(newPage: Int) {
        if (newPage != -1) {
            val event = PageViewEvent(newPage)
            logger.logEventNoParams(event.name)
        }
    }

    /**
     * Only consecutive repeats are dropped: pages 1, 1, 2, 1 log 1, 2, 1.
     */
    private fun isNewPage(newPage: Int) = newPage != lastPage
}
