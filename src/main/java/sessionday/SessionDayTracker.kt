/*
 * Logs a SessionDayEvent only if none was logged earlier on the same UTC day, keeping the last
 * logging time in shared preferences. The filter rejects the event when the stored time falls on
 * today's day number; otherwise onFilteredEvent logs the event and stores the current time.
 */
package sessionday

import analytics.common.event.AnalyticsEvent
import analytics.common.handler.FilteredEventHandler
import analytics2.EventLogger as AnalyticsLogger
import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

internal class SessionDayTracker(
    context: Context,
    private val logger: AnalyticsLogger
) : FilteredEventHandler<SessionDayEvent>() {

    private val prefs: SharedPreferences = context.getSharedPreferences("sessionDay", Context.MODE_PRIVATE)

    // Compares whole-day numbers since the epoch (UTC)
    private fun wasHandledToday(): Boolean {
        val msInDay = TimeUnit.DAYS.toMillis(1L)
        // With 86,400,000 ms per day, the times 86,400,001 and 172,799,999 both give day 1. The
        // default value 0 gives day 0, so the first event passes.
        return lastHandleTime / msInDay == System.currentTimeMillis() / msInDay
    }

    private val lastHandleTime: Long get() = prefs.getLong(KEY_SESSION_DAY_HANDLE_TIME, 0L)

    private fun saveHandleTime(value: Long) {
        prefs.edit()
            .putLong(KEY_SESSION_DAY_HANDLE_TIME, value)
            .apply()
    }

    override fun onFilteredEvent(event: SessionDayEvent) {
        logger.logEventNoParams(event.name)
        saveHandleTime(System.currentTimeMillis())
    }

    override val filter: (AnalyticsEvent) -> Boolean = { event: AnalyticsEvent ->
        event is SessionDayEvent && !wasHandledToday()
    }
}

private const val KEY_SESSION_DAY_HANDLE_TIME = "sessionDayEventHandleTime"
