/*
 * Logs a milestone impression event when a full-screen ad opens and the provider's current
 * impression count equals one of the listed thresholds.
 */
package ad.events

import adtracking.ImpressionCountProvider
import ads.Advt
import ads.AdvtListener

internal class ImpressionMilestoneListener(
    private val advtLogger: EventLogger,
    private val fullScreenAdImpressionCountProvider: ImpressionCountProvider
) : AdvtListener() {

    // Full-screen impression counts at which a milestone event is logged
    private val impressionsMilestones = intArrayOf(5, 10, 20, 30, 50, 100)

    override fun onAdOpened(advt: Advt) {
        if (advt.type.isFullscreen()) {
            val count = fullScreenAdImpressionCountProvider.impressionCount
            // Only an exact match logs: a count of 10 logs, 11 or 12 logs nothing, and counts
            // above 100 never log.
            if (impressionsMilestones.contains(count)) {
                dispatch(UnifiedAdEvent.ImpressionEvent(advt, count))
            }
        }
    }

    private fun dispatch(event: AdEvent) {
        with(event) {
            advtLogger.log(eventName, params)
        }
    }
}
