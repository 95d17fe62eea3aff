package analytics.hub

import analytics.Analyst
import analytics.api.AnalyticsService
import analytics2.EventLogger
import android.content.Context

/**
 * The analytics service over the app's delayed analyst and its event logger.
 */
class AnalyticsHub(
    private val context: Context,
    private val analyst: Analyst,
    private val eventLogger: EventLogger
) : AnalyticsService
