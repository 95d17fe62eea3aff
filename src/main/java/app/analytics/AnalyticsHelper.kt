package app.analytics

import app.events.EventTracker

/**
 * Reports how an opened deep link was handled: unlocked content or was rejected.
 */
class AnalyticsHelper(private val tracker: EventTracker) {

    data class LinkInfo(val linkId: String, val link: String)

    fun logResult(unlocked: Boolean, info: LinkInfo) {
        tracker.track(
            "deep_link_open",
            mapOf("link_id" to info.linkId, "link" to info.link, "unlocked" to unlocked.toString())
        )
    }
}
